/*
 * Sends statistic and error reports on a shared cached thread pool so that callers return at once;
 * reportStatistic is submitStatistic with data id "0" and an empty log.
 */
package com.obvadex.sdk.common.report;

import com.obvadex.sdk.account.request.ReportErrorRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 统计上报
 */
public class StatisticsReporter {

    private static ExecutorService executor = Executors.newCachedThreadPool();


    public static void reportStatistic(int itemid) {
        submitStatistic(itemid, "0", "");
    }

    public static void submitStatistic(final int itemid, final String dataId, final String errorLog) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed send is printed and dropped, with no retry.
                    new ReportErrorRequest().reportError(itemid, dataId, errorLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
