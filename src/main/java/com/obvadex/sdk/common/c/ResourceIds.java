/*
 * Resolves the SDK's Android resource ids at run time from resource names rather than from
 * compiled R constants, so each id belongs to the package of the registered Context. setContext
 * stores that Context in a static field. Each nested group fills all of its public fields the
 * first time that group is initialized. Ordinary resources go through getResourceId, which calls
 * Resources.getIdentifier; styleable arrays and indices go through findStyleableField, which reads
 * the generated R$styleable class by reflection. Because the ids are computed during class
 * initialization, the Context must be registered before any group is first touched, and
 * registering another one later leaves groups already initialized unchanged.
 */
package com.obvadex.sdk.common.c;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Every member is static. Two private helpers do the lookups, and each nested class holds the ids
 * for one resource type. A group's fields are set by that group's own static initializer, not by
 * ResourceIds, so loading ResourceIds runs no lookup except the computation of fallbackPackage.
 */
public final class ResourceIds {
	/**
	 * Each group's static initializer reads this at the moment that group is first initialized,
	 * and the group's ids are resolved against the package of the value it holds then. It is null
	 * until setContext runs. For the groups that call getResourceId, a null here throws during
	 * initialization. Styleable can still resolve through the fallback package.
	 */
	private static Context context;

	/**
	 * Package of the SDK's own R class, used to find R$styleable when the Context's own package has
	 * none.
	 */
	private static String fallbackPackage = com.calvevio.easygame.R.class.getPackage().getName();

	/**
	 * Must run before any code first reads a field of a group such as Anim, Id or Layout, because
	 * each group reads the context only once, during its own static initialization. A later call
	 * with a different Context affects only groups not yet initialized; groups already loaded keep
	 * the ids found through the earlier one. Passing null restores the state before any call.
	 */
	public static void setContext(Context context) {
		// The class-qualified name is required because the parameter has the same name and would
		// otherwise be assigned to itself, leaving the static field untouched.
		ResourceIds.context = context;
	}

	/**
	 * Looks up a resource by its name as written in the resource files, together with its type
	 * folder name, through Resources.getIdentifier. The search always runs in the package reported
	 * by the given Context, not in the package of this class. The platform returns 0 when that
	 * package has no resource of that name and type, and the value is passed back unchanged, so an
	 * unresolved entry shows up as a field holding 0 rather than as an exception. A null Context
	 * throws NullPointerException on the first call.
	 */
	private static int getResourceId(String resName, String type, Context context) {
		// The name and the type together form the key, so one name can yield different ids under
		// different types. The recharge-option selector name, for example, is looked up under
		// color by Color.selectorRechargeOption and under drawable by
		// Drawable.selectorRechargeOption, and either can be 0 while the other resolves.
		return context.getResources().getIdentifier(resName, type, context.getPackageName());
	}

	/**
	 * Returns the static value of the field called name in the nested styleable class of a
	 * generated R. That value is an int[] of attribute ids for a styleable group, or a boxed
	 * Integer index into such an array for a single attribute. Styleable entries are generated
	 * into R code and are not in the resource table, so getIdentifier cannot reach them and
	 * reflection is used instead. Returns null when neither candidate class loads, when no public
	 * field matches, or when any step throws.
	 */
	private static final Object findStyleableField(Context context, String name) {
		// The outer try catches every Throwable, including errors raised by class loading or by
		// Field.get, and turns each into the null return at the end. Callers therefore only ever
		// see a value or null, never an exception.
		try {
			Field[] fields;
			// Only a failure to load the Context package's class moves the search to the fallback
			// package. If that class loads but lacks the requested name, the scan below finds
			// nothing and null comes back without the fallback package being tried.
			try {
				// Class.forName needs the binary name of the nested class, hence the '$' instead
				// of '.', and getFields returns only public fields, which generated R constants
				// are. If context is null, getPackageName throws NullPointerException here. That
				// is an Exception, so the catch below switches to the fallback package, and a
				// styleable lookup can succeed with no Context registered.
				fields = Class.forName(context.getPackageName() + ".R$styleable").getFields();
			} catch (Exception ex) {
				// the app's own R class is missing; fall back to the configured package
				fields = Class.forName(fallbackPackage + ".R$styleable").getFields();
			}

			// Linear scan over every public field, repeated on each call. Class.forName hands back
			// the already loaded class on later calls, but the field array is fetched and searched
			// again for every name requested by Styleable.
			for (Field field : fields) {
				// The match is exact and case-sensitive against the generated field name. An array
				// is named after its styleable group, and an index is named group, underscore,
				// attribute. A framework attribute such as android:orientation appears as
				// android_orientation in the name.
				if (field.getName().equals(name)) {
					// A null receiver works only because R fields are static; for an instance
					// field, get would throw, and the outer catch would turn that into null.
					// Primitive int fields come back boxed as Integer, which is why the Styleable
					// callers cast to Integer and then unbox.
					return field.get(null);
				}
			}
		} catch (Throwable t) {
		}

		// Reached when no field matched or when any step failed. Callers in Styleable cast this
		// result directly. A null array survives that cast as null, but Integer unboxing of null
		// throws NullPointerException.
		return null;
	}

	/**
	 * Animation resource ids. As in every group below, the fields are computed once, in textual
	 * order, when the class is initialized. They are not final, so they are not compile-time
	 * constants: a read from another class is not inlined, and it triggers this class's
	 * initialization. Nothing recomputes them afterwards.
	 */
	public static final class Anim {
		/**
		 * For example, the first read of Anim.fadeIn from any other class runs all three lookups
		 * of this group. By the time fadeOut or loading is read, it is already set.
		 */
		public static int fadeIn = getResourceId("egame_fade_in", "anim", context);
		public static int fadeOut = getResourceId("egame_fade_out", "anim", context);
		/**
		 * Strings.loading passes the same resource name with type string. The type argument keeps
		 * the two lookups apart, and each resolves or yields 0 on its own.
		 */
		public static int loading = getResourceId("egame_loading", "anim", context);
	}

	/**
	 * Array resources are looked up under the type folder name "array". That type covers string,
	 * integer and typed array declarations alike, so the id alone does not say which getter should
	 * read it.
	 */
	public static final class Array {
		/**
		 * The two lookups are independent: one can resolve while the other holds 0, and nothing
		 * here relates their lengths or contents.
		 */
		public static int unitTags = getResourceId("coin_unit_tags", "array", context);
		public static int units = getResourceId("coin_units", "array", context);
	}

	/**
	 * Attribute resource ids. These names carry no shared prefix, unlike most other groups, so
	 * each one resolves only if an attribute with exactly that bare name exists in the Context's
	 * package.
	 */
	public static final class Attr {
		/**
		 * In a build where Styleable resolves against the same R, this id equals the element of
		 * Styleable.underlinePageIndicator at position Styleable.underlinePageIndicatorFadeDelay,
		 * because a styleable array lists the ids of its own attributes.
		 */
		public static int fadeDelay = getResourceId("fadeDelay", "attr", context);
		public static int fadeLength = getResourceId("fadeLength", "attr", context);
		public static int fades = getResourceId("fades", "attr", context);
		/**
		 * This is the attribute's resource id. Its position inside Styleable.recyclerView is
		 * Styleable.recyclerViewLayoutManager. The two numbers are different kinds of value, one a
		 * resource id and one an array index, and they are not interchangeable.
		 */
		public static int layoutManager = getResourceId("layoutManager", "attr", context);
		public static int reverseLayout = getResourceId("reverseLayout", "attr", context);
		/**
		 * The Java names drop the riv_ part of the resource names. The lookup string, not the
		 * field name, decides which attribute is found, so renaming a field changes nothing at run
		 * time.
		 */
		public static int borderColor = getResourceId("riv_border_color", "attr", context);
		public static int borderWidth = getResourceId("riv_border_width", "attr", context);
		public static int cornerRadius = getResourceId("riv_corner_radius", "attr", context);
		public static int cornerRadiusBottomLeft = getResourceId("riv_corner_radius_bottom_left", "attr", context);
		public static int cornerRadiusBottomRight = getResourceId("riv_corner_radius_bottom_right", "attr", context);
		public static int cornerRadiusTopLeft = getResourceId("riv_corner_radius_top_left", "attr", context);
		public static int cornerRadiusTopRight = getResourceId("riv_corner_radius_top_right", "attr", context);
		public static int mutateBackground = getResourceId("riv_mutate_background", "attr", context);
		public static int oval = getResourceId("riv_oval", "attr", context);
		public static int tileMode = getResourceId("riv_tile_mode", "attr", context);
		public static int tileModeX = getResourceId("riv_tile_mode_x", "attr", context);
		public static int tileModeY = getResourceId("riv_tile_mode_y", "attr", context);
		public static int selectedColor = getResourceId("selectedColor", "attr", context);
		public static int spanCount = getResourceId("spanCount", "attr", context);
		public static int stackFromEnd = getResourceId("stackFromEnd", "attr", context);
		public static int tabPageIndicatorStyle = getResourceId("vpiTabPageIndicatorStyle", "attr", context);
		/**
		 * Style.tabTextCountStyle has the same Java name, but it resolves a style resource under
		 * another name. The two ids are unrelated, and each needs the group name to tell them
		 * apart in calling code.
		 */
		public static int tabTextCountStyle = getResourceId("vpiTabTextCountStyle", "attr", context);
		public static int underlinePageIndicatorStyle = getResourceId("vpiUnderlinePageIndicatorStyle", "attr", context);
	}

	/**
	 * Color resource ids. Entries whose names read as selectors are resolved with the same "color"
	 * type, so an id here may point at a color state list rather than a single color. The lookup
	 * cannot tell the two apart; only the resource file decides.
	 */
	public static final class Color {
		/**
		 * The field holds an id, not a color value. Turning it into a color still takes a call
		 * such as getColor or getColorStateList on the Resources, passing this id.
		 */
		public static int btnPayPressed = getResourceId("egame_btn_pay_pressed_color", "color", context);
		public static int commonBg = getResourceId("egame_common_bg", "color", context);
		public static int commonBlack = getResourceId("egame_common_black", "color", context);
		public static int commonBlue = getResourceId("egame_common_blue", "color", context);
		public static int commonBlueDeep = getResourceId("egame_common_blue_deep", "color", context);
		public static int commonBlueLighter = getResourceId("egame_common_blue_lighter", "color", context);
		public static int commonBoldLine = getResourceId("egame_common_bold_line", "color", context);
		public static int commonC1 = getResourceId("egame_common_c1", "color", context);
		public static int commonC2 = getResourceId("egame_common_c2", "color", context);
		public static int commonFillColor = getResourceId("egame_common_fill_color", "color", context);
		public static int commonGrayNormal = getResourceId("egame_common_gray_normal", "color", context);
		public static int commonGrayPressed = getResourceId("egame_common_gray_pressed", "color", context);
		public static int commonGreen = getResourceId("egame_common_green", "color", context);
		public static int commonGreenLight = getResourceId("egame_common_green_light", "color", context);
		public static int commonHintColor = getResourceId("egame_common_hint_color", "color", context);
		public static int commonItemPressed = getResourceId("egame_common_item_pressed", "color", context);
		public static int commonLine = getResourceId("egame_common_line", "color", context);
		public static int commonOrange = getResourceId("egame_common_orange", "color", context);
		public static int commonRed = getResourceId("egame_common_red", "color", context);
		public static int commonRedLight = getResourceId("egame_common_red_light", "color", context);
		public static int commonTitle = getResourceId("egame_common_title", "color", context);
		public static int commonTransparent = getResourceId("egame_common_transparent", "color", context);
		public static int commonW1 = getResourceId("egame_common_w1", "color", context);
		public static int commonW2 = getResourceId("egame_common_w2", "color", context);
		public static int commonW3 = getResourceId("egame_common_w3", "color", context);
		public static int commonW4 = getResourceId("egame_common_w4", "color", context);
		public static int commonW5 = getResourceId("egame_common_w5", "color", context);
		public static int commonWhite = getResourceId("egame_common_white", "color", context);
		public static int getAuthcodeColorNormal = getResourceId("egame_get_authcode_color_normal", "color", context);
		public static int personalBtnPressedBg = getResourceId("egame_personal_btn_pressed_bg", "color", context);
		public static int selectorCommonBtnText = getResourceId("egame_selector_common_btn_text", "color", context);
		public static int selectorGetAuthcodeText = getResourceId("egame_selector_get_authcode_text", "color", context);
		public static int selectorLoginBtnText = getResourceId("egame_selector_login_btn_text", "color", context);
		public static int selectorLoginTvText = getResourceId("egame_selector_login_tv_text", "color", context);
		public static int selectorPayTypeBtnText = getResourceId("egame_selector_pay_type_btn_text", "color", context);
		/**
		 * Drawable.selectorRechargeOption looks up the same resource name with type drawable.
		 * Because getIdentifier keys on the name together with the type, the two fields can hold
		 * different ids, and either can be 0 without the other being 0.
		 */
		public static int selectorRechargeOption = getResourceId("egame_selector_recharge_option", "color", context);
		public static int selectorRedText = getResourceId("egame_selector_red_text", "color", context);
	}

	/**
	 * Drawable resource ids, all resolved with type drawable whatever kind of drawable each file
	 * declares. The whole group is initialized together, so touching one icon runs one
	 * getIdentifier call for every field listed here.
	 */
	public static final class Drawable {
		public static int appImgPhoneServer = getResourceId("app_img_phone_server", "drawable", context);
		public static int appImgWeixinServer = getResourceId("app_img_weixin_server", "drawable", context);
		public static int bgDialog = getResourceId("egame_bg_dialog", "drawable", context);
		/**
		 * The lookup string is the exact resource name, and it differs from the field name, which
		 * ends in Default. Editing the string changes which resource is found; renaming the field
		 * does not.
		 */
		public static int bgDialogTitleDefault = getResourceId("egame_bg_dialog_title_defaul", "drawable", context);
		public static int bgDialogTransparent = getResourceId("egame_bg_dialog_transparent", "drawable", context);
		public static int bgEdittextConner = getResourceId("egame_bg_edittext_conner", "drawable", context);
		public static int bgFrameLightGray = getResourceId("egame_bg_frame_light_gray", "drawable", context);
		public static int bgLogin = getResourceId("egame_bg_login", "drawable", context);
		public static int bgLoginDivider = getResourceId("egame_bg_login_divider", "drawable", context);
		public static int bgMsg = getResourceId("egame_bg_msg", "drawable", context);
		public static int bgOvalStrokeGray = getResourceId("egame_bg_oval_stroke_gray", "drawable", context);
		public static int bgPayTitle = getResourceId("egame_bg_pay_title", "drawable", context);
		public static int bgPersonalCenter = getResourceId("egame_bg_personal_center", "drawable", context);
		public static int bgPopLoginAccounts = getResourceId("egame_bg_pop_login_accounts", "drawable", context);
		public static int bgServiceCenterHead = getResourceId("egame_bg_service_center_head", "drawable", context);
		public static int bgServiceMsgTime = getResourceId("egame_bg_service_msg_time", "drawable", context);
		public static int floatBtnAnnouncementNormal = getResourceId("egame_float_btn_announcement_normal", "drawable", context);
		public static int floatBtnAnnouncementPressed = getResourceId("egame_float_btn_announcement_pressed", "drawable", context);
		public static int floatBtnGiftbagNormal = getResourceId("egame_float_btn_giftbag_normal", "drawable", context);
		public static int floatBtnGiftbagPressed = getResourceId("egame_float_btn_giftbag_pressed", "drawable", context);
		public static int floatBtnKefucenterNormal = getResourceId("egame_float_btn_kefucenter_normal", "drawable", context);
		public static int floatBtnKefucenterPressed = getResourceId("egame_float_btn_kefucenter_pressed", "drawable", context);
		public static int floatBtnUsercenterNormal = getResourceId("egame_float_btn_usercenter_normal", "drawable", context);
		public static int floatBtnUsercenterPressed = getResourceId("egame_float_btn_usercenter_pressed", "drawable", context);
		/**
		 * Id.floatGiftbagTip looks up the same name as a view id. Resource names are scoped per
		 * type, so a drawable and an id with this name can both exist and have different ids.
		 */
		public static int floatGiftbagTip = getResourceId("egame_float_giftbag_tip", "drawable", context);
		public static int floatMenu = getResourceId("egame_float_menu", "drawable", context);
		public static int floatMenuPressed = getResourceId("egame_float_menu_pressed", "drawable", context);
		public static int floatRemoveNormal = getResourceId("egame_float_remove_normal", "drawable", context);
		public static int floatRemovePressed = getResourceId("egame_float_remove_pressed", "drawable", context);
		public static int icAccount = getResourceId("egame_ic_account", "drawable", context);
		public static int icAlipayLogo = getResourceId("egame_ic_alipay_logo", "drawable", context);
		public static int icArrowDown = getResourceId("egame_ic_arrow_down", "drawable", context);
		public static int icArrowRight = getResourceId("egame_ic_arrow_right", "drawable", context);
		public static int icArrowUp = getResourceId("egame_ic_arrow_up", "drawable", context);
		public static int icAuthCode = getResourceId("egame_ic_auth_code", "drawable", context);
		public static int icBack = getResourceId("egame_ic_back", "drawable", context);
		public static int icChangeAccount = getResourceId("egame_ic_change_account", "drawable", context);
		public static int icCloseDefault = getResourceId("egame_ic_close_default", "drawable", context);
		public static int icClosePressed = getResourceId("egame_ic_close_pressed", "drawable", context);
		public static int icCoinLogo = getResourceId("egame_ic_coin_logo", "drawable", context);
		public static int icFloatviewHide = getResourceId("egame_ic_floatview_hide", "drawable", context);
		public static int icFloatviewShow = getResourceId("egame_ic_floatview_show", "drawable", context);
		/**
		 * The grade icons are seven separate fields, numbered 0 through 6. No array of them exists
		 * here, so picking one from a numeric grade has to go through these names one by one.
		 */
		public static int icGrade0 = getResourceId("egame_ic_grade0", "drawable", context);
		public static int icGrade1 = getResourceId("egame_ic_grade1", "drawable", context);
		public static int icGrade2 = getResourceId("egame_ic_grade2", "drawable", context);
		public static int icGrade3 = getResourceId("egame_ic_grade3", "drawable", context);
		public static int icGrade4 = getResourceId("egame_ic_grade4", "drawable", context);
		public static int icGrade5 = getResourceId("egame_ic_grade5", "drawable", context);
		public static int icGrade6 = getResourceId("egame_ic_grade6", "drawable", context);
		public static int icHeadPortrait = getResourceId("egame_ic_head_portrait", "drawable", context);
		public static int icIdcard = getResourceId("egame_ic_idcard", "drawable", context);
		public static int icLoadFailed = getResourceId("egame_ic_load_failed", "drawable", context);
		public static int icLoginArrowDown = getResourceId("egame_ic_login_arrow_down", "drawable", context);
		public static int icLoginArrowUp = getResourceId("egame_ic_login_arrow_up", "drawable", context);
		public static int icLoginUsern = getResourceId("egame_ic_login_usern", "drawable", context);
		public static int icLogo = getResourceId("egame_ic_logo", "drawable", context);
		public static int icMore = getResourceId("egame_ic_more", "drawable", context);
		public static int icName = getResourceId("egame_ic_name", "drawable", context);
		public static int icPayFailed = getResourceId("egame_ic_pay_failed", "drawable", context);
		public static int icPayOptionNormal = getResourceId("egame_ic_pay_option_normal", "drawable", context);
		public static int icPayOptionSelected = getResourceId("egame_ic_pay_option_selected", "drawable", context);
		public static int icPersonalAnnouncement = getResourceId("egame_ic_personal_announcement", "drawable", context);
		public static int icPersonalChangePwd = getResourceId("egame_ic_personal_change_pwd", "drawable", context);
		public static int icPersonalGift = getResourceId("egame_ic_personal_gift", "drawable", context);
		public static int icPersonalGrade = getResourceId("egame_ic_personal_grade", "drawable", context);
		public static int icPersonalModifyPwd = getResourceId("egame_ic_personal_modify_pwd", "drawable", context);
		public static int icPersonalPhone = getResourceId("egame_ic_personal_phone", "drawable", context);
		public static int icPersonalRealInfo = getResourceId("egame_ic_personal_real_info", "drawable", context);
		public static int icPersonalRecharge = getResourceId("egame_ic_personal_recharge", "drawable", context);
		public static int icPersonalService = getResourceId("egame_ic_personal_service", "drawable", context);
		public static int icPhone = getResourceId("egame_ic_phone", "drawable", context);
		public static int icPwd = getResourceId("egame_ic_pwd", "drawable", context);
		public static int icPwdHide = getResourceId("egame_ic_pwd_hide", "drawable", context);
		public static int icPwdShow = getResourceId("egame_ic_pwd_show", "drawable", context);
		public static int icQq = getResourceId("egame_ic_qq", "drawable", context);
		public static int icQueryingPayResult = getResourceId("egame_ic_querying_pay_result", "drawable", context);
		public static int icRebateTips = getResourceId("egame_ic_rebate_tips", "drawable", context);
		public static int icRedDot = getResourceId("egame_ic_red_dot", "drawable", context);
		public static int icRegisterCheckboxChecked = getResourceId("egame_ic_register_checkbox_checked", "drawable", context);
		public static int icRegisterCheckboxNormal = getResourceId("egame_ic_register_checkbox_normal", "drawable", context);
		public static int icService = getResourceId("egame_ic_service", "drawable", context);
		public static int icServicePressed = getResourceId("egame_ic_service_pressed", "drawable", context);
		public static int icSuccess = getResourceId("egame_ic_success", "drawable", context);
		public static int icTitleBack = getResourceId("egame_ic_title_back", "drawable", context);
		public static int icTitleBackPressed = getResourceId("egame_ic_title_back_pressed", "drawable", context);
		public static int icTryAgain = getResourceId("egame_ic_try_again", "drawable", context);
		public static int icWechatLogo = getResourceId("egame_ic_wechat_logo", "drawable", context);
		public static int imgAccountLogo = getResourceId("egame_img_account_logo", "drawable", context);
		public static int imgDefaultIcon = getResourceId("egame_img_default_icon", "drawable", context);
		public static int imgDelete = getResourceId("egame_img_delete", "drawable", context);
		public static int imgLoading = getResourceId("egame_img_loading", "drawable", context);
		public static int imgPageEmpty = getResourceId("egame_img_page_empty", "drawable", context);
		public static int imgPaySuccess = getResourceId("egame_img_pay_success", "drawable", context);
		public static int imgPhoneLogo = getResourceId("egame_img_phone_logo", "drawable", context);
		public static int imgQuicklyLogo = getResourceId("egame_img_quickly_logo", "drawable", context);
		public static int imgServiceMsg = getResourceId("egame_img_service_msg", "drawable", context);
		public static int imgTabIndicatorDivider = getResourceId("egame_img_tab_indicator_divider", "drawable", context);
		public static int layerProgress = getResourceId("egame_layer_progress", "drawable", context);
		public static int payDividerLeft = getResourceId("egame_pay_divider_left", "drawable", context);
		public static int payDividerRight = getResourceId("egame_pay_divider_right", "drawable", context);
		public static int selectorBgBtnFill = getResourceId("egame_selector_bg_btn_fill", "drawable", context);
		public static int selectorBgChangeAccountBtn = getResourceId("egame_selector_bg_change_account_btn", "drawable", context);
		public static int selectorBgCommonBtn = getResourceId("egame_selector_bg_common_btn", "drawable", context);
		public static int selectorBgGetAuthcodeBtn = getResourceId("egame_selector_bg_get_authcode_btn", "drawable", context);
		public static int selectorBgGetGift = getResourceId("egame_selector_bg_get_gift", "drawable", context);
		public static int selectorBgGrayStroke = getResourceId("egame_selector_bg_gray_stroke", "drawable", context);
		public static int selectorBgLoginBtn = getResourceId("egame_selector_bg_login_btn", "drawable", context);
		public static int selectorBgOpacity = getResourceId("egame_selector_bg_opacity", "drawable", context);
		public static int selectorBgPayTypeBtn = getResourceId("egame_selector_bg_pay_type_btn", "drawable", context);
		public static int selectorBgRedStrokerBtn = getResourceId("egame_selector_bg_red_stroker_btn", "drawable", context);
		public static int selectorBgServiceCenterBtn = getResourceId("egame_selector_bg_service_center_btn", "drawable", context);
		public static int selectorBgVisitorBtn = getResourceId("egame_selector_bg_visitor_btn", "drawable", context);
		public static int selectorBtnReqisterAccount = getResourceId("egame_selector_btn_reqister_account", "drawable", context);
		public static int selectorBtnReqisterPhone = getResourceId("egame_selector_btn_reqister_phone", "drawable", context);
		public static int selectorBtnReqisterQuickly = getResourceId("egame_selector_btn_reqister_quickly", "drawable", context);
		public static int selectorCloseBg = getResourceId("egame_selector_close_bg", "drawable", context);
		public static int selectorCommonBtnGray = getResourceId("egame_selector_common_btn_gray", "drawable", context);
		public static int selectorCommonBtnGrayMore = getResourceId("egame_selector_common_btn_gray_more", "drawable", context);
		public static int selectorContactBtn = getResourceId("egame_selector_contact_btn", "drawable", context);
		public static int selectorDialogBottomLeftBtn = getResourceId("egame_selector_dialog_bottom_left_btn", "drawable", context);
		public static int selectorDialogBottomOneBtn = getResourceId("egame_selector_dialog_bottom_one_btn", "drawable", context);
		public static int selectorDialogBottomRightBtn = getResourceId("egame_selector_dialog_bottom_right_btn", "drawable", context);
		public static int selectorFloatBtnAnnouncement = getResourceId("egame_selector_float_btn_announcement", "drawable", context);
		public static int selectorFloatBtnGiftbag = getResourceId("egame_selector_float_btn_giftbag", "drawable", context);
		public static int selectorFloatBtnKefucenter = getResourceId("egame_selector_float_btn_kefucenter", "drawable", context);
		public static int selectorFloatBtnUsercenter = getResourceId("egame_selector_float_btn_usercenter", "drawable", context);
		public static int selectorFloatviewItemLeft = getResourceId("egame_selector_floatview_item_left", "drawable", context);
		public static int selectorFloatviewItemMiddle = getResourceId("egame_selector_floatview_item_middle", "drawable", context);
		public static int selectorFloatviewItemRight = getResourceId("egame_selector_floatview_item_right", "drawable", context);
		public static int selectorItemBg = getResourceId("egame_selector_item_bg", "drawable", context);
		public static int selectorMsgBtn = getResourceId("egame_selector_msg_btn", "drawable", context);
		public static int selectorRechargeOption = getResourceId("egame_selector_recharge_option", "drawable", context);
		public static int selectorRegisterCheckbox = getResourceId("egame_selector_register_checkbox", "drawable", context);
		public static int selectorRightCorner = getResourceId("egame_selector_right_corner", "drawable", context);
		public static int selectorSeekbarBlue = getResourceId("egame_selector_seekbar_blue", "drawable", context);
		public static int selectorSeekbarGift = getResourceId("egame_selector_seekbar_gift", "drawable", context);
		public static int selectorSeekbarGold = getResourceId("egame_selector_seekbar_gold", "drawable", context);
		public static int selectorTabIndicatorText = getResourceId("egame_selector_tab_indicator_text", "drawable", context);
		public static int selectorTitleBack = getResourceId("egame_selector_title_back", "drawable", context);
		public static int selectorTitleService = getResourceId("egame_selector_title_service", "drawable", context);
	}

	/**
	 * View and other id resources, resolved with type id. Almost all names carry the shared
	 * prefix. clamp here, and mirror and repeat at the end, are bare names and resolve only if ids
	 * with exactly those names exist in the Context's package.
	 */
	public static final class Id {
		public static int clamp = getResourceId("clamp", "id", context);
		public static int btnBindPhone = getResourceId("egame_btn_bind_phone", "id", context);
		public static int btnCallServicePhone = getResourceId("egame_btn_call_service_phone", "id", context);
		public static int btnCancel = getResourceId("egame_btn_cancel", "id", context);
		public static int btnConfirm = getResourceId("egame_btn_confirm", "id", context);
		public static int btnContactService = getResourceId("egame_btn_contact_service", "id", context);
		public static int btnCopy = getResourceId("egame_btn_copy", "id", context);
		public static int btnEnterGame = getResourceId("egame_btn_enter_game", "id", context);
		public static int btnGame = getResourceId("egame_btn_game", "id", context);
		public static int btnGet = getResourceId("egame_btn_get", "id", context);
		public static int btnJoinQqGroup = getResourceId("egame_btn_join_qq_group", "id", context);
		public static int btnOk = getResourceId("egame_btn_ok", "id", context);
		public static int btnPhone = getResourceId("egame_btn_phone", "id", context);
		public static int btnQq = getResourceId("egame_btn_qq", "id", context);
		public static int btnRegister = getResourceId("egame_btn_register", "id", context);
		public static int btnService = getResourceId("egame_btn_service", "id", context);
		public static int btnSubmit = getResourceId("egame_btn_submit", "id", context);
		public static int btnTitlebarBack = getResourceId("egame_btn_titlebar_back", "id", context);
		public static int btnWx = getResourceId("egame_btn_wx", "id", context);
		public static int cbChoose = getResourceId("egame_cb_choose", "id", context);
		public static int cbLicence = getResourceId("egame_cb_licence", "id", context);
		public static int checkbox = getResourceId("egame_checkbox", "id", context);
		public static int code = getResourceId("egame_code", "id", context);
		public static int collectionRebateTips = getResourceId("egame_collection_rebate_tips", "id", context);
		public static int etCard = getResourceId("egame_et_card", "id", context);
		public static int etCode = getResourceId("egame_et_code", "id", context);
		public static int etCodeNew = getResourceId("egame_et_code_new", "id", context);
		public static int etContact = getResourceId("egame_et_contact", "id", context);
		public static int etContent = getResourceId("egame_et_content", "id", context);
		public static int etNewPwd = getResourceId("egame_et_new_pwd", "id", context);
		public static int etOldPwd = getResourceId("egame_et_old_pwd", "id", context);
		public static int etOtherAmount = getResourceId("egame_et_other_amount", "id", context);
		public static int etPhone = getResourceId("egame_et_phone", "id", context);
		public static int etPwd = getResourceId("egame_et_pwd", "id", context);
		public static int etUsername = getResourceId("egame_et_username", "id", context);
		public static int floatGiftbagTip = getResourceId("egame_float_giftbag_tip", "id", context);
		public static int floatViewMenu = getResourceId("egame_float_view_menu", "id", context);
		public static int giftContent = getResourceId("egame_gift_content", "id", context);
		public static int itemTouchHelperPreviousElevation = getResourceId("egame_item_touch_helper_previous_elevation", "id", context);
		public static int ivAnnouncement = getResourceId("egame_iv_announcement", "id", context);
		public static int ivBack = getResourceId("egame_iv_back", "id", context);
		public static int ivBg = getResourceId("egame_iv_bg", "id", context);
		public static int ivClearAccount = getResourceId("egame_iv_clear_account", "id", context);
		public static int ivClearPwd = getResourceId("egame_iv_clear_pwd", "id", context);
		public static int ivClose = getResourceId("egame_iv_close", "id", context);
		public static int ivDelete = getResourceId("egame_iv_delete", "id", context);
		public static int ivEmptyIcon = getResourceId("egame_iv_empty_icon", "id", context);
		public static int ivExpand = getResourceId("egame_iv_expand", "id", context);
		public static int ivFloatRemove = getResourceId("egame_iv_float_remove", "id", context);
		public static int ivFloatview = getResourceId("egame_iv_floatview", "id", context);
		public static int ivGiftbag = getResourceId("egame_iv_giftbag", "id", context);
		public static int ivGrade = getResourceId("egame_iv_grade", "id", context);
		public static int ivHead = getResourceId("egame_iv_head", "id", context);
		public static int ivIcon = getResourceId("egame_iv_icon", "id", context);
		public static int ivKefuCenter = getResourceId("egame_iv_kefu_center", "id", context);
		public static int ivLeft = getResourceId("egame_iv_left", "id", context);
		public static int ivLogo = getResourceId("egame_iv_logo", "id", context);
		public static int ivMore = getResourceId("egame_iv_more", "id", context);
		public static int ivRedDot = getResourceId("egame_iv_red_dot", "id", context);
		public static int ivRight = getResourceId("egame_iv_right", "id", context);
		public static int ivService = getResourceId("egame_iv_service", "id", context);
		public static int ivTitleService = getResourceId("egame_iv_title_service", "id", context);
		public static int ivToggleNewPwd = getResourceId("egame_iv_toggle_new_pwd", "id", context);
		public static int ivToggleOldPwd = getResourceId("egame_iv_toggle_old_pwd", "id", context);
		public static int ivTogglePwd = getResourceId("egame_iv_toggle_pwd", "id", context);
		public static int ivUsername = getResourceId("egame_iv_username", "id", context);
		public static int layoutAccountRegister = getResourceId("egame_layout_account_register", "id", context);
		public static int layoutAddview = getResourceId("egame_layout_addview", "id", context);
		public static int layoutAnnouncement = getResourceId("egame_layout_announcement", "id", context);
		public static int layoutBottomBtn = getResourceId("egame_layout_bottom_btn", "id", context);
		public static int layoutCenter = getResourceId("egame_layout_center", "id", context);
		public static int layoutChangePwd = getResourceId("egame_layout_change_pwd", "id", context);
		public static int layoutContainer = getResourceId("egame_layout_container", "id", context);
		public static int layoutContent = getResourceId("egame_layout_content", "id", context);
		public static int layoutDetail = getResourceId("egame_layout_detail", "id", context);
		public static int layoutFaq = getResourceId("egame_layout_faq", "id", context);
		public static int layoutFeedback = getResourceId("egame_layout_feedback", "id", context);
		public static int layoutFloatviewToggle = getResourceId("egame_layout_floatview_toggle", "id", context);
		public static int layoutGiftbag = getResourceId("egame_layout_giftbag", "id", context);
		public static int layoutGrade = getResourceId("egame_layout_grade", "id", context);
		public static int layoutInfo = getResourceId("egame_layout_info", "id", context);
		public static int layoutKefuCenter = getResourceId("egame_layout_kefu_center", "id", context);
		public static int layoutLeft = getResourceId("egame_layout_left", "id", context);
		public static int layoutMyGift = getResourceId("egame_layout_my_gift", "id", context);
		public static int layoutOther = getResourceId("egame_layout_other", "id", context);
		public static int layoutOtherAmount = getResourceId("egame_layout_other_amount", "id", context);
		public static int layoutPayResult = getResourceId("egame_layout_pay_result", "id", context);
		public static int layoutPhone = getResourceId("egame_layout_phone", "id", context);
		public static int layoutPhoneRegister = getResourceId("egame_layout_phone_register", "id", context);
		public static int layoutPlayerQqgroup = getResourceId("egame_layout_player_qqgroup", "id", context);
		public static int layoutQueryFailed = getResourceId("egame_layout_query_failed", "id", context);
		public static int layoutQuerying = getResourceId("egame_layout_querying", "id", context);
		public static int layoutQuicklyRegister = getResourceId("egame_layout_quickly_register", "id", context);
		public static int layoutRebate = getResourceId("egame_layout_rebate", "id", context);
		public static int layoutRecharge = getResourceId("egame_layout_recharge", "id", context);
		public static int layoutRefresh = getResourceId("egame_layout_refresh", "id", context);
		public static int layoutRemain = getResourceId("egame_layout_remain", "id", context);
		public static int layoutRight = getResourceId("egame_layout_right", "id", context);
		public static int layoutRootContent = getResourceId("egame_layout_root_content", "id", context);
		public static int layoutRootView = getResourceId("egame_layout_root_view", "id", context);
		public static int layoutService = getResourceId("egame_layout_service", "id", context);
		public static int layoutServicePhone = getResourceId("egame_layout_service_phone", "id", context);
		public static int layoutServiceQq = getResourceId("egame_layout_service_qq", "id", context);
		public static int layoutServiceWx = getResourceId("egame_layout_service_wx", "id", context);
		public static int layoutTitle = getResourceId("egame_layout_title", "id", context);
		public static int layoutTitlebar = getResourceId("egame_layout_titlebar", "id", context);
		public static int layoutUserCenter = getResourceId("egame_layout_user_center", "id", context);
		public static int llAuthCode = getResourceId("egame_ll_auth_code", "id", context);
		public static int llAuthCodeNew = getResourceId("egame_ll_auth_code_new", "id", context);
		public static int llContainer = getResourceId("egame_ll_container", "id", context);
		public static int llEmail = getResourceId("egame_ll_email", "id", context);
		public static int llPhone = getResourceId("egame_ll_phone", "id", context);
		public static int llPwd = getResourceId("egame_ll_pwd", "id", context);
		public static int llQq = getResourceId("egame_ll_qq", "id", context);
		public static int llUsername = getResourceId("egame_ll_username", "id", context);
		public static int llWx = getResourceId("egame_ll_wx", "id", context);
		public static int pbGiftSurplus = getResourceId("egame_pb_gift_surplus", "id", context);
		public static int pbLoading = getResourceId("egame_pb_loading", "id", context);
		public static int progress = getResourceId("egame_progress", "id", context);
		/**
		 * Resource names are case-sensitive, so this lookup and progressbar on the next line are
		 * two distinct names. They may resolve to different ids, or either may hold 0 on its own.
		 */
		public static int progressBar = getResourceId("egame_progressBar", "id", context);
		public static int progressbar = getResourceId("egame_progressbar", "id", context);
		/**
		 * recyclerView and recycleview on the next line resolve different resource names, so they
		 * are separate ids even though the Java names are close.
		 */
		public static int recyclerView = getResourceId("egame_recycler_view", "id", context);
		public static int recycleview = getResourceId("egame_recycleview", "id", context);
		public static int recycleviewChoose = getResourceId("egame_recycleview_choose", "id", context);
		public static int rlContent = getResourceId("egame_rl_content", "id", context);
		public static int scrollview = getResourceId("egame_scrollview", "id", context);
		public static int tabindicator = getResourceId("egame_tabindicator", "id", context);
		public static int tv = getResourceId("egame_tv", "id", context);
		public static int tvAccount = getResourceId("egame_tv_account", "id", context);
		public static int tvAccountRegister = getResourceId("egame_tv_account_register", "id", context);
		public static int tvBindPhone = getResourceId("egame_tv_bind_phone", "id", context);
		public static int tvCall = getResourceId("egame_tv_call", "id", context);
		public static int tvChangeAccount = getResourceId("egame_tv_change_account", "id", context);
		public static int tvCodePre = getResourceId("egame_tv_code_pre", "id", context);
		public static int tvCoinBalance = getResourceId("egame_tv_coin_balance", "id", context);
		public static int tvCoinTxt = getResourceId("egame_tv_coin_txt", "id", context);
		public static int tvContact = getResourceId("egame_tv_contact", "id", context);
		public static int tvContactQq = getResourceId("egame_tv_contact_qq", "id", context);
		public static int tvContent = getResourceId("egame_tv_content", "id", context);
		public static int tvCopyWx = getResourceId("egame_tv_copy_wx", "id", context);
		public static int tvCouponCardNum = getResourceId("egame_tv_coupon_card_num", "id", context);
		public static int tvCouponContent = getResourceId("egame_tv_coupon_content", "id", context);
		public static int tvCouponTime = getResourceId("egame_tv_coupon_time", "id", context);
		public static int tvDetail = getResourceId("egame_tv_detail", "id", context);
		public static int tvDialogMessage = getResourceId("egame_tv_dialog_message", "id", context);
		public static int tvEmptyTips = getResourceId("egame_tv_empty_tips", "id", context);
		public static int tvExchangeRatio = getResourceId("egame_tv_exchange_ratio", "id", context);
		public static int tvExp = getResourceId("egame_tv_exp", "id", context);
		public static int tvFastRegister = getResourceId("egame_tv_fast_register", "id", context);
		public static int tvFindPwd = getResourceId("egame_tv_find_pwd", "id", context);
		public static int tvFloatview = getResourceId("egame_tv_floatview", "id", context);
		public static int tvGameName = getResourceId("egame_tv_game_name", "id", context);
		public static int tvGameQq = getResourceId("egame_tv_game_qq", "id", context);
		public static int tvGameQqTips = getResourceId("egame_tv_game_qq_tips", "id", context);
		public static int tvGetCode = getResourceId("egame_tv_get_code", "id", context);
		public static int tvGetCodeNew = getResourceId("egame_tv_get_code_new", "id", context);
		public static int tvGiftCode = getResourceId("egame_tv_gift_code", "id", context);
		public static int tvGiftName = getResourceId("egame_tv_gift_name", "id", context);
		public static int tvGiftNum = getResourceId("egame_tv_gift_num", "id", context);
		public static int tvGoodsName = getResourceId("egame_tv_goods_name", "id", context);
		public static int tvGoodsPrice = getResourceId("egame_tv_goods_price", "id", context);
		public static int tvGrade = getResourceId("egame_tv_grade", "id", context);
		public static int tvIdentityTips = getResourceId("egame_tv_identity_tips", "id", context);
		public static int tvIntro = getResourceId("egame_tv_intro", "id", context);
		public static int tvIntroDetail = getResourceId("egame_tv_intro_detail", "id", context);
		public static int tvIntroTitle = getResourceId("egame_tv_intro_title", "id", context);
		public static int tvLeft = getResourceId("egame_tv_left", "id", context);
		public static int tvLevelDetail = getResourceId("egame_tv_level_detail", "id", context);
		public static int tvLevelTitle = getResourceId("egame_tv_level_title", "id", context);
		public static int tvMessage = getResourceId("egame_tv_message", "id", context);
		public static int tvMoney = getResourceId("egame_tv_money", "id", context);
		public static int tvMsg = getResourceId("egame_tv_msg", "id", context);
		public static int tvName = getResourceId("egame_tv_name", "id", context);
		public static int tvNeedCoin = getResourceId("egame_tv_need_coin", "id", context);
		public static int tvNew = getResourceId("egame_tv_new", "id", context);
		public static int tvOrder = getResourceId("egame_tv_order", "id", context);
		public static int tvPayType = getResourceId("egame_tv_pay_type", "id", context);
		public static int tvPhone = getResourceId("egame_tv_phone", "id", context);
		public static int tvPhoneRegister = getResourceId("egame_tv_phone_register", "id", context);
		public static int tvPhoneState = getResourceId("egame_tv_phone_state", "id", context);
		public static int tvPlayerQqgroup = getResourceId("egame_tv_player_qqgroup", "id", context);
		public static int tvPlayerQqgroupTips = getResourceId("egame_tv_player_qqgroup_tips", "id", context);
		public static int tvQq = getResourceId("egame_tv_qq", "id", context);
		public static int tvQuicklyRegister = getResourceId("egame_tv_quickly_register", "id", context);
		public static int tvRebate = getResourceId("egame_tv_rebate", "id", context);
		public static int tvRebateIntro = getResourceId("egame_tv_rebate_intro", "id", context);
		public static int tvRegisterTips = getResourceId("egame_tv_register_tips", "id", context);
		public static int tvRemain = getResourceId("egame_tv_remain", "id", context);
		public static int tvRight = getResourceId("egame_tv_right", "id", context);
		public static int tvService = getResourceId("egame_tv_service", "id", context);
		public static int tvServicePhone = getResourceId("egame_tv_service_phone", "id", context);
		public static int tvServicePhoneTips = getResourceId("egame_tv_service_phone_tips", "id", context);
		public static int tvServiceQq = getResourceId("egame_tv_service_qq", "id", context);
		public static int tvServiceWx = getResourceId("egame_tv_service_wx", "id", context);
		public static int tvSkipIdCollect = getResourceId("egame_tv_skip_id_collect", "id", context);
		public static int tvSubmit = getResourceId("egame_tv_submit", "id", context);
		public static int tvTarget = getResourceId("egame_tv_target", "id", context);
		public static int tvTargetType = getResourceId("egame_tv_target_type", "id", context);
		public static int tvTime = getResourceId("egame_tv_time", "id", context);
		public static int tvTip = getResourceId("egame_tv_tip", "id", context);
		public static int tvTips = getResourceId("egame_tv_tips", "id", context);
		public static int tvTitle = getResourceId("egame_tv_title", "id", context);
		public static int tvTitleTextBtn = getResourceId("egame_tv_title_text_btn", "id", context);
		public static int tvTitlebarName = getResourceId("egame_tv_titlebar_name", "id", context);
		public static int tvTop = getResourceId("egame_tv_top", "id", context);
		public static int tvUserLicence = getResourceId("egame_tv_user_licence", "id", context);
		public static int tvUsername = getResourceId("egame_tv_username", "id", context);
		public static int tvWx = getResourceId("egame_tv_wx", "id", context);
		public static int underlineindicator = getResourceId("egame_underlineindicator", "id", context);
		public static int userCenter = getResourceId("egame_user_center", "id", context);
		public static int viewDivider = getResourceId("egame_view_divider", "id", context);
		public static int viewDivider1 = getResourceId("egame_view_divider1", "id", context);
		public static int viewDivider2 = getResourceId("egame_view_divider2", "id", context);
		public static int viewDividerGrade = getResourceId("egame_view_divider_grade", "id", context);
		public static int viewDividerPlayerQqgroup = getResourceId("egame_view_divider_player_qqgroup", "id", context);
		public static int viewDividerRebate = getResourceId("egame_view_divider_rebate", "id", context);
		public static int viewDividerRecharge = getResourceId("egame_view_divider_recharge", "id", context);
		public static int viewDividerServicePhone = getResourceId("egame_view_divider_service_phone", "id", context);
		public static int viewLine = getResourceId("egame_view_line", "id", context);
		public static int viewWebview = getResourceId("egame_view_webview", "id", context);
		public static int viewpager = getResourceId("egame_viewpager", "id", context);
		/**
		 * Like clamp at the top of this group, mirror and repeat are bare names; their lookups
		 * follow the same rules as the prefixed ones.
		 */
		public static int mirror = getResourceId("mirror", "id", context);
		public static int repeat = getResourceId("repeat", "id", context);
	}

	/**
	 * Layout resource ids used for inflation. Each lookup is independent and none throws when a
	 * name is absent, so a missing layout leaves only its own field at 0 while the rest of the
	 * group still resolves.
	 */
	public static final class Layout {
		public static int activityBindPhoneFull = getResourceId("egame_activity_bind_phone_full", "layout", context);
		public static int activityCommonDialog = getResourceId("egame_activity_common_dialog", "layout", context);
		public static int activityCommonList = getResourceId("egame_activity_common_list", "layout", context);
		public static int activityCommonListNoRefresh = getResourceId("egame_activity_common_list_no_refresh", "layout", context);
		public static int activityCouponChoose = getResourceId("egame_activity_coupon_choose", "layout", context);
		public static int activityFeedback = getResourceId("egame_activity_feedback", "layout", context);
		public static int activityGameWeb = getResourceId("egame_activity_game_web", "layout", context);
		public static int activityGetConfig = getResourceId("egame_activity_get_config", "layout", context);
		public static int activityIdentityCollect = getResourceId("egame_activity_identity_collect", "layout", context);
		public static int activityIdentityCollectBeforeRegister = getResourceId("egame_activity_identity_collect_before_register", "layout", context);
		public static int activityIdentityCollectFull = getResourceId("egame_activity_identity_collect_full", "layout", context);
		public static int activityListGrayBg = getResourceId("egame_activity_list_gray_bg", "layout", context);
		public static int activityLogin = getResourceId("egame_activity_login", "layout", context);
		public static int activityModifyPwdFull = getResourceId("egame_activity_modify_pwd_full", "layout", context);
		public static int activityMsgList = getResourceId("egame_activity_msg_list", "layout", context);
		public static int activityOnlineControl = getResourceId("egame_activity_online_control", "layout", context);
		public static int activityOnlineControlIdentity = getResourceId("egame_activity_online_control_identity", "layout", context);
		public static int activityPay = getResourceId("egame_activity_pay", "layout", context);
		public static int activityPersonalCenter = getResourceId("egame_activity_personal_center", "layout", context);
		public static int activityRebindPhoneFull = getResourceId("egame_activity_rebind_phone_full", "layout", context);
		public static int activityRecharge = getResourceId("egame_activity_recharge", "layout", context);
		public static int activityServerMsgList = getResourceId("egame_activity_server_msg_list", "layout", context);
		public static int activityServiceCenter = getResourceId("egame_activity_service_center", "layout", context);
		public static int activityTabAndFragment = getResourceId("egame_activity_tab_and_fragment", "layout", context);
		public static int activityVip = getResourceId("egame_activity_vip", "layout", context);
		public static int dialogCommon = getResourceId("egame_dialog_common", "layout", context);
		public static int dialogGift = getResourceId("egame_dialog_gift", "layout", context);
		public static int dialogMessage = getResourceId("egame_dialog_message", "layout", context);
		public static int dialogPayResultQuery = getResourceId("egame_dialog_pay_result_query", "layout", context);
		public static int dialogService = getResourceId("egame_dialog_service", "layout", context);
		public static int fragmentCommonList = getResourceId("egame_fragment_common_list", "layout", context);
		public static int fragmentCommonListNoRefresh = getResourceId("egame_fragment_common_list_no_refresh", "layout", context);
		public static int fragmentCommonLoading = getResourceId("egame_fragment_common_loading", "layout", context);
		public static int fragmentFindPwd = getResourceId("egame_fragment_find_pwd", "layout", context);
		public static int fragmentListGrayBg = getResourceId("egame_fragment_list_gray_bg", "layout", context);
		public static int fragmentLoginByAccount = getResourceId("egame_fragment_login_by_account", "layout", context);
		public static int fragmentLoginFailed = getResourceId("egame_fragment_login_failed", "layout", context);
		public static int fragmentLoginLoading = getResourceId("egame_fragment_login_loading", "layout", context);
		public static int fragmentRegister = getResourceId("egame_fragment_register", "layout", context);
		public static int fragmentTabAndFragment = getResourceId("egame_fragment_tab_and_fragment", "layout", context);
		public static int itemAnnouncementList = getResourceId("egame_item_announcement_list", "layout", context);
		public static int itemChargeHistory = getResourceId("egame_item_charge_history", "layout", context);
		public static int itemCouponChoose = getResourceId("egame_item_coupon_choose", "layout", context);
		public static int itemGiftList = getResourceId("egame_item_gift_list", "layout", context);
		public static int itemPersonalMsg = getResourceId("egame_item_personal_msg", "layout", context);
		public static int itemPopLoginAccounts = getResourceId("egame_item_pop_login_accounts", "layout", context);
		public static int itemRechargeOption = getResourceId("egame_item_recharge_option", "layout", context);
		public static int itemRechargeWay = getResourceId("egame_item_recharge_way", "layout", context);
		public static int itemServiceMsg = getResourceId("egame_item_service_msg", "layout", context);
		public static int popLoginAccounts = getResourceId("egame_pop_login_accounts", "layout", context);
		public static int viewFloatGiftbagTip = getResourceId("egame_view_float_giftbag_tip", "layout", context);
		public static int viewFloatItem = getResourceId("egame_view_float_item", "layout", context);
		public static int viewFloatMenu = getResourceId("egame_view_float_menu", "layout", context);
		public static int viewFloatRemove = getResourceId("egame_view_float_remove", "layout", context);
		public static int viewFooterBase = getResourceId("egame_view_footer_base", "layout", context);
		public static int viewFooterBaseNoMore = getResourceId("egame_view_footer_base_no_more", "layout", context);
		public static int viewHeaderMessage = getResourceId("egame_view_header_message", "layout", context);
		public static int viewHeaderRebateHistoryList = getResourceId("egame_view_header_rebate_history_list", "layout", context);
		public static int viewHeaderRebateList = getResourceId("egame_view_header_rebate_list", "layout", context);
		public static int viewLoadEmpty = getResourceId("egame_view_load_empty", "layout", context);
		public static int viewLoadError = getResourceId("egame_view_load_error", "layout", context);
		public static int viewLoading = getResourceId("egame_view_loading", "layout", context);
		public static int viewTitleBar = getResourceId("egame_view_title_bar", "layout", context);
	}

	/**
	 * String resource ids, which still need getString or getText to become text. Renaming this
	 * class to String would shadow java.lang.String throughout the body of ResourceIds, breaking
	 * the String parameters of getResourceId and findStyleableField and the type of
	 * fallbackPackage.
	 */
	public static final class Strings {
		public static int acceptChars = getResourceId("egame_accept_chars", "string", context);
		public static int accountHintLimit = getResourceId("egame_account_hint_limit", "string", context);
		public static int accountRegister = getResourceId("egame_account_register", "string", context);
		public static int activationCode = getResourceId("egame_activation_code", "string", context);
		public static int activationCodePre = getResourceId("egame_activation_code_pre", "string", context);
		public static int agreeAgreement = getResourceId("egame_agree_agreement", "string", context);
		public static int alipay = getResourceId("egame_alipay", "string", context);
		public static int alipayPay = getResourceId("egame_alipay_pay", "string", context);
		public static int apkIsBroken = getResourceId("egame_apk_is_broken", "string", context);
		public static int balance = getResourceId("egame_balance", "string", context);
		public static int bindNewPhoneSuccess = getResourceId("egame_bind_new_phone_success", "string", context);
		public static int bindPhone = getResourceId("egame_bind_phone", "string", context);
		public static int bindPhoneSuccess = getResourceId("egame_bind_phone_success", "string", context);
		public static int buyGoodsTxt = getResourceId("egame_buy_goods_txt", "string", context);
		public static int call = getResourceId("egame_call", "string", context);
		public static int callPhone = getResourceId("egame_call_phone", "string", context);
		public static int cannotLessThanTenYuan = getResourceId("egame_cannot_less_than_ten_yuan", "string", context);
		public static int careAuthCode = getResourceId("egame_care_auth_code", "string", context);
		public static int changeAccount = getResourceId("egame_change_account", "string", context);
		public static int changePhone = getResourceId("egame_change_phone", "string", context);
		public static int changePwd = getResourceId("egame_change_pwd", "string", context);
		public static int chooseCoupon = getResourceId("egame_choose_coupon", "string", context);
		public static int chooseOrInputAmount = getResourceId("egame_choose_or_input_amount", "string", context);
		public static int choosePayType = getResourceId("egame_choose_pay_type", "string", context);
		public static int chooseRechargeWay = getResourceId("egame_choose_recharge_way", "string", context);
		public static int close = getResourceId("egame_close", "string", context);
		public static int codeHasSendToNewPhone = getResourceId("egame_code_has_send_to_new_phone", "string", context);
		public static int codeHasSendToOldPhone = getResourceId("egame_code_has_send_to_old_phone", "string", context);
		public static int codeHint = getResourceId("egame_code_hint", "string", context);
		public static int coin = getResourceId("egame_coin", "string", context);
		public static int coinBalance = getResourceId("egame_coin_balance", "string", context);
		public static int coinBalanceNotEnoughToPay = getResourceId("egame_coin_balance_not_enough_to_pay", "string", context);
		public static int coinPay = getResourceId("egame_coin_pay", "string", context);
		public static int coinPayHasnotRebate = getResourceId("egame_coin_pay_hasnot_rebate", "string", context);
		public static int coinRecharge = getResourceId("egame_coin_recharge", "string", context);
		public static int collectIdentity = getResourceId("egame_collect_identity", "string", context);
		public static int collectIdentityTips = getResourceId("egame_collect_identity_tips", "string", context);
		public static int confirmModify = getResourceId("egame_confirm_modify", "string", context);
		public static int consultPhone = getResourceId("egame_consult_phone", "string", context);
		public static int contact = getResourceId("egame_contact", "string", context);
		public static int contactService = getResourceId("egame_contact_service", "string", context);
		public static int copy = getResourceId("egame_copy", "string", context);
		public static int couponAlert = getResourceId("egame_coupon_alert", "string", context);
		public static int currAccount = getResourceId("egame_curr_account", "string", context);
		public static int currBindPhone = getResourceId("egame_curr_bind_phone", "string", context);
		public static int customServiceInfo = getResourceId("egame_custom_service_info", "string", context);
		public static int customServiceQqTxt = getResourceId("egame_custom_service_qq_txt", "string", context);
		public static int dialogCancel = getResourceId("egame_dialog_cancel", "string", context);
		public static int dialogEnsure = getResourceId("egame_dialog_ensure", "string", context);
		public static int downloadApp = getResourceId("egame_download_app", "string", context);
		public static int emptyDataTips = getResourceId("egame_empty_data_tips", "string", context);
		public static int enterDetail = getResourceId("egame_enter_detail", "string", context);
		public static int exchangeRatio = getResourceId("egame_exchange_ratio", "string", context);
		public static int faq = getResourceId("egame_faq", "string", context);
		public static int feedback = getResourceId("egame_feedback", "string", context);
		public static int feedbackContactHint = getResourceId("egame_feedback_contact_hint", "string", context);
		public static int feedbackContentHint = getResourceId("egame_feedback_content_hint", "string", context);
		public static int feedbackTips = getResourceId("egame_feedback_tips", "string", context);
		public static int filePathError = getResourceId("egame_file_path_error", "string", context);
		public static int findPwdWithoutPhone = getResourceId("egame_find_pwd_without_phone", "string", context);
		public static int floatIconHasHidden = getResourceId("egame_float_icon_has_hidden", "string", context);
		public static int floatIconHasShow = getResourceId("egame_float_icon_has_show", "string", context);
		public static int floatRemoveTips = getResourceId("egame_float_remove_tips", "string", context);
		public static int gameServiceQq = getResourceId("egame_game_service_qq", "string", context);
		public static int getCode = getResourceId("egame_get_code", "string", context);
		public static int getCodeSuccessTip = getResourceId("egame_get_code_success_tip", "string", context);
		public static int getGiftSuccess = getResourceId("egame_get_gift_success", "string", context);
		public static int gettingCode = getResourceId("egame_getting_code", "string", context);
		public static int gift = getResourceId("egame_gift", "string", context);
		public static int goToAllotAccount = getResourceId("egame_go_to_allot_account", "string", context);
		public static int goToRegister = getResourceId("egame_go_to_register", "string", context);
		public static int goodsPriceTxt = getResourceId("egame_goods_price_txt", "string", context);
		public static int hasCancelPay = getResourceId("egame_has_cancel_pay", "string", context);
		public static int hasCopied = getResourceId("egame_has_copied", "string", context);
		public static int hasModifiedPwdAndLoginAgain = getResourceId("egame_has_modified_pwd_and_login_again", "string", context);
		public static int hasReceived = getResourceId("egame_has_received", "string", context);
		public static int hideFloatIcon = getResourceId("egame_hide_float_icon", "string", context);
		public static int identityCardCancel = getResourceId("egame_identity_card_cancel", "string", context);
		public static int identityCardHint = getResourceId("egame_identity_card_hint", "string", context);
		public static int identityCardSubmit = getResourceId("egame_identity_card_submit", "string", context);
		public static int identityCollectTip = getResourceId("egame_identity_collect_tip", "string", context);
		public static int imgPreviewSelect = getResourceId("egame_img_preview_select", "string", context);
		public static int inputAccountOrPhoneHint = getResourceId("egame_input_account_or_phone_hint", "string", context);
		public static int inputCorrectAccountOrPhone = getResourceId("egame_input_correct_account_or_phone", "string", context);
		public static int inputCorrectPhoneHint = getResourceId("egame_input_correct_phone_hint", "string", context);
		public static int inputNewPhoneCode = getResourceId("egame_input_new_phone_code", "string", context);
		public static int inputOldPhoneCode = getResourceId("egame_input_old_phone_code", "string", context);
		public static int inputPhoneToBind = getResourceId("egame_input_phone_to_bind", "string", context);
		public static int installFailedAndTryAgain = getResourceId("egame_install_failed_and_try_again", "string", context);
		public static int installSpaceNotEnough = getResourceId("egame_install_space_not_enough", "string", context);
		public static int installingAndWait = getResourceId("egame_installing_and_wait", "string", context);
		public static int isPlayingAndWait = getResourceId("egame_is_playing_and_wait", "string", context);
		public static int joinQqGroup = getResourceId("egame_join_qq_group", "string", context);
		public static int loadFailedAndClick = getResourceId("egame_load_failed_and_click", "string", context);
		public static int loadFailedRetryTips = getResourceId("egame_load_failed_retry_tips", "string", context);
		public static int loadFailedTips = getResourceId("egame_load_failed_tips", "string", context);
		/**
		 * Anim.loading looks up this same name with type anim; the two ids are independent.
		 */
		public static int loading = getResourceId("egame_loading", "string", context);
		public static int loadingConfig = getResourceId("egame_loading_config", "string", context);
		public static int loadingRebateData = getResourceId("egame_loading_rebate_data", "string", context);
		public static int loginAgain = getResourceId("egame_login_again", "string", context);
		public static int loginCancel = getResourceId("egame_login_cancel", "string", context);
		public static int loginLoading = getResourceId("egame_login_loading", "string", context);
		public static int loginNow = getResourceId("egame_login_now", "string", context);
		public static int modifyPwdTips = getResourceId("egame_modify_pwd_tips", "string", context);
		public static int needToPay = getResourceId("egame_need_to_pay", "string", context);
		public static int networkError = getResourceId("egame_network_error", "string", context);
		public static int newPasswordHintLimit = getResourceId("egame_new_password_hint_limit", "string", context);
		public static int newPhoneHint = getResourceId("egame_new_phone_hint", "string", context);
		public static int noPhoneAndContactCustomServer = getResourceId("egame_no_phone_and_contact_custom_server", "string", context);
		public static int oldPasswordHint = getResourceId("egame_old_password_hint", "string", context);
		public static int oldPasswordHintLimit = getResourceId("egame_old_password_hint_limit", "string", context);
		public static int onlineControlCollectIdentity = getResourceId("egame_online_control_collect_identity", "string", context);
		public static int onlineControlTip = getResourceId("egame_online_control_tip", "string", context);
		public static int openApp = getResourceId("egame_open_app", "string", context);
		public static int openSvip = getResourceId("egame_open_svip", "string", context);
		public static int otherAmount = getResourceId("egame_other_amount", "string", context);
		public static int otherRegisterWays = getResourceId("egame_other_register_ways", "string", context);
		public static int passwordHint = getResourceId("egame_password_hint", "string", context);
		public static int passwordHintLimit = getResourceId("egame_password_hint_limit", "string", context);
		public static int payCenter = getResourceId("egame_pay_center", "string", context);
		public static int payRightNow = getResourceId("egame_pay_right_now", "string", context);
		public static int paySuccess = getResourceId("egame_pay_success", "string", context);
		public static int personalCenter = getResourceId("egame_personal_center", "string", context);
		public static int phoneHint = getResourceId("egame_phone_hint", "string", context);
		public static int phoneRegister = getResourceId("egame_phone_register", "string", context);
		public static int playerQqGroup = getResourceId("egame_player_qq_group", "string", context);
		public static int priceOptionExamplePre = getResourceId("egame_price_option_example_pre", "string", context);
		public static int queryingPayResult = getResourceId("egame_querying_pay_result", "string", context);
		public static int quicklyRegister = getResourceId("egame_quickly_register", "string", context);
		public static int quitApp = getResourceId("egame_quit_app", "string", context);
		public static int rebateAmount = getResourceId("egame_rebate_amount", "string", context);
		public static int receive = getResourceId("egame_receive", "string", context);
		public static int recharge = getResourceId("egame_recharge", "string", context);
		public static int rechargeAccount = getResourceId("egame_recharge_account", "string", context);
		public static int rechargeAmount = getResourceId("egame_recharge_amount", "string", context);
		public static int rechargeRebateTip = getResourceId("egame_recharge_rebate_tip", "string", context);
		public static int rechargeSuccess = getResourceId("egame_recharge_success", "string", context);
		public static int registerAndEnterGame = getResourceId("egame_register_and_enter_game", "string", context);
		public static int registerTips = getResourceId("egame_register_tips", "string", context);
		public static int registerWays = getResourceId("egame_register_ways", "string", context);
		public static int registering = getResourceId("egame_registering", "string", context);
		public static int requestCodeFirst = getResourceId("egame_request_code_first", "string", context);
		public static int requestPayFailed = getResourceId("egame_request_pay_failed", "string", context);
		public static int requesting = getResourceId("egame_requesting", "string", context);
		public static int requestingInfo = getResourceId("egame_requesting_info", "string", context);
		public static int resettingPwd = getResourceId("egame_resetting_pwd", "string", context);
		public static int screenShortupBe = getResourceId("egame_screen_shortup_be", "string", context);
		public static int screenShortupFailed = getResourceId("egame_screen_shortup_failed", "string", context);
		public static int screenShortupToAlbum = getResourceId("egame_screen_shortup_to_album", "string", context);
		public static int sdkName = getResourceId("egame_sdk_name", "string", context);
		public static int sdkVersionTooLow = getResourceId("egame_sdk_version_too_low", "string", context);
		public static int serviceMsg = getResourceId("egame_service_msg", "string", context);
		public static int servicePhoneTxt = getResourceId("egame_service_phone_txt", "string", context);
		public static int serviceWxTxt = getResourceId("egame_service_wx_txt", "string", context);
		public static int showFloatIcon = getResourceId("egame_show_float_icon", "string", context);
		public static int signIsDifferent = getResourceId("egame_sign_is_different", "string", context);
		public static int skipIdCollect = getResourceId("egame_skip_id_collect", "string", context);
		public static int submit = getResourceId("egame_submit", "string", context);
		public static int sureToBind = getResourceId("egame_sure_to_bind", "string", context);
		public static int sureToRebind = getResourceId("egame_sure_to_rebind", "string", context);
		public static int sureToRecharge = getResourceId("egame_sure_to_recharge", "string", context);
		public static int thisGameHasnotGift = getResourceId("egame_this_game_hasnot_gift", "string", context);
		public static int tip = getResourceId("egame_tip", "string", context);
		public static int tipWhenBindPhone = getResourceId("egame_tip_when_bind_phone", "string", context);
		public static int tipWhenRebindPhone = getResourceId("egame_tip_when_rebind_phone", "string", context);
		public static int titleFindPwd = getResourceId("egame_title_find_pwd", "string", context);
		public static int titlePhoneLogin = getResourceId("egame_title_phone_login", "string", context);
		public static int unbind = getResourceId("egame_unbind", "string", context);
		public static int useGiftTip = getResourceId("egame_use_gift_tip", "string", context);
		public static int useGiftTipPre = getResourceId("egame_use_gift_tip_pre", "string", context);
		public static int usernameHint = getResourceId("egame_username_hint", "string", context);
		public static int vipGrade = getResourceId("egame_vip_grade", "string", context);
		public static int wechat = getResourceId("egame_wechat", "string", context);
		public static int wechatPay = getResourceId("egame_wechat_pay", "string", context);
	}

	/**
	 * Style ids. The names contain dots, as written in style resource files, because getIdentifier
	 * takes the resource name; a compiled R field for the same style uses underscores in place of
	 * the dots.
	 */
	public static final class Style {
		public static int appTheme = getResourceId("EGameAppTheme", "style", context);
		/**
		 * A dotted name such as this one can inherit, by its name, from the style before the dot.
		 * That relationship lives in the resource files; each lookup here resolves only its own
		 * entry.
		 */
		public static int appThemeDialog = getResourceId("EGameAppTheme.Dialog", "style", context);
		public static int appThemeFullScreen = getResourceId("EGameAppTheme.FullScreen", "style", context);
		public static int appThemeTab = getResourceId("EGameAppTheme.Tab", "style", context);
		public static int appThemeTransparent = getResourceId("EGameAppTheme.Transparent", "style", context);
		public static int tabPageIndicator = getResourceId("EGameTabPageIndicator", "style", context);
		public static int tabPageIndicatorText = getResourceId("EGameTabPageIndicator.Text", "style", context);
		/**
		 * Attr.tabTextCountStyle has the same Java name but resolves an attribute, not a style,
		 * under another name, so the two values must not be swapped.
		 */
		public static int tabTextCountStyle = getResourceId("EGameTabTextCountStyle", "style", context);
		public static int underlinePageIndicator = getResourceId("EGameUnderlinePageIndicator", "style", context);
	}

	/**
	 * Styleable arrays and indices, read by reflection through findStyleableField. Each int[]
	 * lists attribute ids in the order fixed when R was generated. Each index field is a position
	 * in that array, for use with the TypedArray returned by obtainStyledAttributes with the same
	 * array. Every index unboxes its result, so one missing name throws NullPointerException
	 * during initialization: the first access fails with ExceptionInInitializerError, and later
	 * accesses throw NoClassDefFoundError.
	 */
	public static final class Styleable {
		/**
		 * Casting null to int[] succeeds, so a missing array name leaves this field null rather
		 * than stopping initialization. Only the index fields fail when their name is absent.
		 */
		public static int[] recyclerView = (int[]) findStyleableField(context, "egame_RecyclerView");
		/**
		 * The android_ part marks a framework attribute declared in this group. The array element
		 * at this index is therefore a platform attribute id, not one defined in the Context's
		 * package.
		 */
		public static int recyclerViewDescendantFocusability = ((Integer) findStyleableField(context,
				"egame_RecyclerView_android_descendantFocusability")).intValue();
		public static int recyclerViewOrientation = ((Integer) findStyleableField(context,
				"egame_RecyclerView_android_orientation")).intValue();
		public static int recyclerViewLayoutManager = ((Integer) findStyleableField(context,
				"egame_RecyclerView_layoutManager")).intValue();
		public static int recyclerViewReverseLayout = ((Integer) findStyleableField(context,
				"egame_RecyclerView_reverseLayout")).intValue();
		/**
		 * If this holds 4, a TypedArray obtained with recyclerView reads the span count through
		 * getInt(4, default), and recyclerView[4] is the attribute id itself. In a build where
		 * both resolve against the same R, that id equals Attr.spanCount.
		 */
		public static int recyclerViewSpanCount = ((Integer) findStyleableField(context,
				"egame_RecyclerView_spanCount")).intValue();
		public static int recyclerViewStackFromEnd = ((Integer) findStyleableField(context,
				"egame_RecyclerView_stackFromEnd")).intValue();
		/**
		 * Each group's array is fetched separately from its indices, each by a fresh reflective
		 * scan. The indices are valid only together with the array of the same group taken from
		 * the same R class.
		 */
		public static int[] roundedImageView = (int[]) findStyleableField(context, "egame_RoundedImageView");
		/**
		 * Another framework attribute. Its position in roundedImageView is fixed by R generation,
		 * like every other index, and does not depend on the platform's own attribute numbering.
		 */
		public static int roundedImageViewScaleType = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_android_scaleType")).intValue();
		public static int roundedImageViewBorderColor = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_border_color")).intValue();
		public static int roundedImageViewBorderWidth = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_border_width")).intValue();
		/**
		 * Index of the single-radius attribute. The four corner-specific indices that follow are
		 * separate entries in the same array, and each one must resolve or initialization of the
		 * whole class stops.
		 */
		public static int roundedImageViewCornerRadius = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_corner_radius")).intValue();
		public static int roundedImageViewCornerRadiusBottomLeft = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_corner_radius_bottom_left")).intValue();
		public static int roundedImageViewCornerRadiusBottomRight = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_corner_radius_bottom_right")).intValue();
		public static int roundedImageViewCornerRadiusTopLeft = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_corner_radius_top_left")).intValue();
		public static int roundedImageViewCornerRadiusTopRight = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_corner_radius_top_right")).intValue();
		public static int roundedImageViewMutateBackground = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_mutate_background")).intValue();
		public static int roundedImageViewOval = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_oval")).intValue();
		public static int roundedImageViewTileMode = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_tile_mode")).intValue();
		public static int roundedImageViewTileModeX = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_tile_mode_x")).intValue();
		public static int roundedImageViewTileModeY = ((Integer) findStyleableField(context,
				"egame_RoundedImageView_riv_tile_mode_y")).intValue();
		/**
		 * In a build where both resolve against the same R, the element of this array at
		 * tabCommonStyleTabPageIndicatorStyle equals Attr.tabPageIndicatorStyle, since both name
		 * the same attribute.
		 */
		public static int[] tabCommonStyle = (int[]) findStyleableField(context, "egame_TabCommonStyle");
		/**
		 * As with every index here, the value is a position in tabCommonStyle, not a resource id.
		 * Passing it where an attribute id is expected reads the wrong attribute.
		 */
		public static int tabCommonStyleTabPageIndicatorStyle = ((Integer) findStyleableField(context,
				"egame_TabCommonStyle_vpiTabPageIndicatorStyle")).intValue();
		public static int tabCommonStyleTabTextCountStyle = ((Integer) findStyleableField(context,
				"egame_TabCommonStyle_vpiTabTextCountStyle")).intValue();
		public static int tabCommonStyleUnderlinePageIndicatorStyle = ((Integer) findStyleableField(context,
				"egame_TabCommonStyle_vpiUnderlinePageIndicatorStyle")).intValue();
		/**
		 * Array for the underline indicator group. Its fade and color indices below pair with
		 * Attr.fadeDelay, Attr.fadeLength, Attr.fades and Attr.selectedColor in the way described
		 * for fadeDelay.
		 */
		public static int[] underlinePageIndicator = (int[]) findStyleableField(context, "egame_UnderlinePageIndicator");
		/**
		 * The android_background index points at a framework attribute entry in
		 * underlinePageIndicator, read through the same TypedArray as the custom entries.
		 */
		public static int underlinePageIndicatorBackground = ((Integer) findStyleableField(context,
				"egame_UnderlinePageIndicator_android_background")).intValue();
		public static int underlinePageIndicatorFadeDelay = ((Integer) findStyleableField(context,
				"egame_UnderlinePageIndicator_fadeDelay")).intValue();
		public static int underlinePageIndicatorFadeLength = ((Integer) findStyleableField(context,
				"egame_UnderlinePageIndicator_fadeLength")).intValue();
		public static int underlinePageIndicatorFades = ((Integer) findStyleableField(context,
				"egame_UnderlinePageIndicator_fades")).intValue();
		/**
		 * The last lookup in textual order. It runs only if every index before it resolved,
		 * because an earlier unboxing failure ends class initialization before this line is
		 * reached.
		 */
		public static int underlinePageIndicatorSelectedColor = ((Integer) findStyleableField(context,
				"egame_UnderlinePageIndicator_selectedColor")).intValue();
	}
}
