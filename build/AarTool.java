/*
 * Reads the .aar files in two folders under the target directory and merges every jar inside them
 * into a class output directory. For the main folder it also copies each aar's res entries into a
 * folder of their own and collects each manifest's package name. Then it runs aapt over the app's
 * resources followed by those folders, which writes the resource apk and R sources. Finally it
 * records the apk's path in a properties file under test-classes. unpack must fill packages and
 * resDirs before the aapt command is built.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: unpacks the classes of every aar that Maven copied into target/aars (and
 * target/test-aars), keeps their res folders, and runs Debian's aapt over the app's resources and
 * theirs, giving the resource apk Robolectric loads and the aars' own R classes.
 * Arguments: target dir, app manifest, app res dir, framework-res.apk.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        // The main aars fill packages and resDirs, and the aapt command below reads both, so this
        // call has to come first.
        unpack(target.resolve("aars"), target.resolve("classes"), target.resolve("aar-res"), packages, resDirs);
        // Null resOut, packages and resDirs make unpack skip res and manifest entries, so test
        // aars add classes only and never reach aapt.
        unpack(target.resolve("test-aars"), target.resolve("test-classes"), null, null, null);

        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // -m with -J writes R.java files into gen, and -f overwrites an existing apk;
        // --auto-add-overlay lets a resource that exists only in a later -S directory be added
        // rather than rejected.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", args[1], "-S", args[2]));
        // The aar directories follow the app's own res directory in sorted file-name order; aapt
        // gives earlier -S directories priority, so an app resource wins over an aar resource of
        // the same name.
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(Arrays.asList("-I", args[3], "-F", apk.toString(), "-J", gen.toString()));
        // The flag is left out entirely when no manifest gave a package; packages ["a.b", "c.d"]
        // become "a.b:c.d", and aapt writes an R class for each.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO already sent aapt's output to the console; a nonzero exit stops the build, and
        // the full command goes into the message.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + cmd);
        }
        // the project's own R.java is in the sources already
        Files.deleteIfExists(gen.resolve("com/calvevio/easygame/R.java"));

        Path props = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        // The absolute path keeps the entry valid whatever directory the tests run from.
        Files.write(props, ("android_resource_apk=" + apk.toAbsolutePath() + "\n").getBytes("UTF-8"));
    }

    private static void unpack(Path aars, Path classes, Path resOut, List<String> packages, List<Path> resDirs)
            throws IOException {
        // A missing folder, such as a project with no test aars, makes this a no-op.
        if (!Files.isDirectory(aars)) {
            return;
        }
        Files.createDirectories(classes);
        List<Path> list = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : ds) {
                list.add(aar);
            }
        }
        // Sorting fixes the extraction order, so when two jars hold the same class file, the later
        // aar's copy wins through REPLACE_EXISTING on every build.
        Collections.sort(list);
        for (Path aar : list) {
            // Only a trailing .aar is removed, so "lib-1.0.aar" gives "lib-1.0", the name of that
            // aar's folder under resOut.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    // classes.jar and any jar under libs/ are all merged into the same classes
                    // directory.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            extractJar(in, classes);
                        }
                    } else if (resOut != null && n.startsWith("res/")) {
                        // The entry name keeps its "res/" prefix, so files land under
                        // resOut/name/res, the directory checked after the loop.
                        Path out = resOut.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (packages != null && n.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            String xml = new String(in.readAllBytes(), "UTF-8");
                            // Takes the first package="..." in the raw manifest text; a manifest
                            // without one adds nothing.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                            if (m.find()) {
                                packages.add(m.group(1));
                            }
                        }
                    }
                }
            }
            // An aar with no res entries gets no directory, so aapt receives no -S for it.
            if (resOut != null && Files.isDirectory(resOut.resolve(name).resolve("res"))) {
                resDirs.add(resOut.resolve(name).resolve("res"));
            }
        }
    }

    private static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
            // META-INF entries are skipped so one jar's manifest and signature files never
            // overwrite another's in the shared output.
            if (e.isDirectory() || e.getName().startsWith("META-INF")) {
                continue;
            }
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads only to the end of the current entry; zin is not closed here
            // because closing it would also close the caller's stream, which the caller's try
            // closes.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
