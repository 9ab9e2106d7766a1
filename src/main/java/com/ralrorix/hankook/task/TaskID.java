/*
 * Holds the integer ids that the task classes pass to setTaskId in their constructors, grouped by
 * comments into service and feature blocks. Values 0 through 91 each appear exactly once, though
 * not in declaration order, and the later blocks start at 1001, 2001, 3001, 4001 and 5001. No two
 * constants share a value, so check a new id against the whole list, not just its neighbours.
 */
package com.ralrorix.hankook.task;

/**
 * These are plain int constants, not an enum, so the compiler will not reject a duplicate value;
 * keeping them distinct is up to whoever adds one.
 */
public class TaskID {

	// sina weibo
	public static final int OAUTH2_SINA_WEIBO_SIGNIN_TASK = 0;
	public static final int SINA_USERS_SHOW_TASK = 1;
	/**
	 * Used by SinaStatusesUploadTask; its UPDATE sibling just below sits far away, at 51.
	 */
	public static final int SINA_STATUSES_UPLOAD_TASK = 15;
	public static final int SINA_STATUSES_UPDATE_TASK = 51;

	/**
	 * The Sina ids resume at 20 here and fill 20 to 28.
	 */
	public static final int SINA_STATUSES_USER_TIMELINE_TASK = 20;
	public static final int SINA_STATUSES_REPOST_TASK = 21;
	public static final int SINA_COMMENTS_SHOW_TASK = 22;
	public static final int SINA_COMMENTS_CREATE_TASK = 23;
	public static final int SINA_COMMENTS_DESTROY_TASK = 24;
	public static final int SINA_COMMENTS_REPLY_TASK = 25;
	public static final int SINA_STATUSES_COUNT_TASK = 26;
	public static final int SEARCH_USERS_TASK = 27;
	public static final int FRIENDSHIPS_FOLLOWINGS_TASK = 28;

	// qq
	public static final int OAUTH2_QQ_SIGNIN_TASK = 2;
	/**
	 * The QQ block fills 2 to 5, between the Sina values 1 and 15; QQStatusesUploadTask uses the
	 * last of them, 5.
	 */
	public static final int QQ_USERS_SHOW_TASK = 3;
	public static final int QQ_STATUSES_UPDATE_TASK = 4;
	public static final int QQ_STATUSES_UPLOAD_TASK = 5;

	// renren
	public static final int OAUTH2_RENREN_SIGNIN_TASK = 6;
	public static final int RENREN_USERS_SHOW_TASK = 7;
	/**
	 * RenRenStatusesUploadTask registers with this UPDATE id, 8, rather than with UPLOAD at 9.
	 */
	public static final int RENREN_STATUSES_UPDATE_TASK = 8;
	public static final int RENREN_STATUSES_UPLOAD_TASK = 9;

	// account
	public static final int OAUTH2_ACCESS_TOKEN_TASK = 10;
	public static final int USERS_UPDATE_TASK = 11;
	public static final int USERS_UPDATE_AVATAR_TASK = 12;
	public static final int ACCOUNT_UPDATE_PASSWORD_TASK = 13;
	public static final int PHOTOS_UPLOAD_TASK = 14;

	// others
	public static final int USERS_UPDATE_LOCATION_TASK = 19;
	/**
	 * Values 16 to 19 are spread across this block out of order, with 19 declared first, just
	 * above.
	 */
	public static final int OAUTH2_SIGN_UP_TASK = 16;
	public static final int NOTIFICATIONS_UNREAD_TASK = 17;
	public static final int NOTIFICATIONS_DESTROY_TASK = 18;
	/**
	 * Values 36 to 39 are likewise scattered here, while 30 to 35 are declared only near the end
	 * of the class.
	 */
	public static final int COUNTS_POINTS_TASK = 36;
	public static final int UPDATE_USER_POINTS_TASK = 39;
	public static final int APP_WALLS_TASK = 38;
	public static final int WEIBO_VERIFY_SHARE_TASK = 37;
	public static final int SUGGESTIONS_USERS_TASK = 29;

	// account
	public static final int ACCOUNT_DEPOSIT_TASK = 40;
	public static final int ACCOUNT_DEPOSIT_SUCCESS_TASK = 41;
	public static final int USERS_SHOW_TASK = 42;

	// photos
	public static final int PHOTOS_TASK = 43;
	public static final int FEEDBACKS_CREATE_TASK = 44;

	// statuses
	public static final int STATUSES_USER_TIMELINE_TASK = 45;

	public static final int GIFTS_USER_GIFTS_TASK = 46;
	public static final int GIFTS_CATEGORIES_TASK = 47;
	public static final int GIFTS_TASK = 48;
	public static final int GIFTS_SEND_TASK = 49;

	public static final int WEIBO_SHARE_TASK = 50;

	public static final int MESSAGES_SEND_WINK_TASK = 52;

	public static final int STATUSES_UPDATE_TASK = 53;
	public static final int STATUSES_UPLOAD_TASK = 54;
	public static final int MESSAGES_SEND_TEXT_TASK = 57;
	public static final int MESSAGES_UNREAD_TASK = 55;

	public static final int MESSAGES_DESTROY_TASK = 56;
	public static final int FRIENDSHIPS_CREATE_TASK = 58;
	public static final int FRIENDSHIPS_SHOW_TASK = 59;
	public static final int FRIENDSHIPS_DESTROY_TASK = 60;

	public static final int APP_PHOTOS_TASK = 61;
	public static final int APP_PHOTOS_SHOW_TASK = 62;

	// comments
	public static final int COMMENTS_TASK = 63;
	public static final int COMMENTS_CREATE_TASK = 64;

	// statuses
	public static final int STATUSES_REPOST_TASK = 65;

	// photos
	public static final int PHOTOS_SHOW_TASK = 66;
	public static final int PHOTOS_DESTROY_TASK = 67;

	// friendships
	public static final int FRIENDSHIPS_FOLLOWERS_TASK = 68;

	// shows
	public static final int SHOWS_TASK = 69;
	public static final int SHOWS_SHOW_TASK = 70;

	// news
	public static final int NEWS_TASK = 71;
	/**
	 * NewsShowTask does not use this value; it registers with NEWS_LIST_SHOW_TASK, 5003, further
	 * down.
	 */
	public static final int NEWS_SHOW_TASK = 72;

	// config
	public static final int COUNTS_PHOTOS_TASK = 73;
	public static final int CHECK_CONFIG_KEYS = 74;
	public static final int CHECK_VERSION_TASK = 75;

	// comments
	public static final int COMMENTS_DESTROY_TASK = 76;
	public static final int COMMENTS_REPLY_TASK = 77;

	// faq
	public static final int FAQS_TASK = 78;
	public static final int FAQS_SHOW_TASK = 79;

	// settings
	public static final int COOPERATIONS_CREATE_TASK = 80;

	public static final int WEIBO_OFFICIAL = 81;
	public static final int ABOUT = 82;

	// blocks
	public static final int REPORTS_CREATE_TASK = 83;

	public static final int BLACK_LIST_TASK = 84;
	public static final int BLACK_LIST_DESTROY_TASK = 85;
	public static final int BLACK_LIST_ADD_TASK = 86;

	public static final int BLACK_LIST_ALL_DESTROY_TASK = 87;

	// statuses
	public static final int BUZZ_DESTROY_TASK = 88;
	public static final int BUZZ_DETAIL_SHOW_TASK = 89;

	// account
	public static final int OPEN_ACCOUNT_BIND_TASK = 90;
	public static final int OPEN_ACCOUNT_UNBIND_TASK = 91;

	/**
	 * Closes the gap left at 30 to 35, so 0 to 91 end up fully used and the next free small value
	 * is 92.
	 */
	public static final int RANKINGS_FOLLOWERS_TASK = 30;
	public static final int RANKINGS_GIFTS_TASK = 31;
	public static final int RANKINGS_POINTS_TASK = 32;
	public static final int RANKINGS_GENEROSITIES_TASK = 33;

	public static final int STATUSES_NEARBY_TIMELINE_TASK = 34;
	public static final int STATUSES_FOLLOWINGS_TIMELINE_TASK = 35;

	/**
	 * The dealer block runs 1001 to 1004; the blocks after it are declared as 2001, 4001, 5001
	 * and, last, 3001, not in numeric order.
	 */
	public static final int DEALER_SEARCH_TASK = 1001;
	public static final int DEALER_SHOW_TASK = 1002;
	public static final int DEALER_TYPE_LIST_TASK = 1003;

	public static final int DEALER_LIST_TASK = 1004;
	public static final int ACTIVITY_LIST_TASK = 2001;
	public static final int ACTIVITY_SHOW_TASK = 2002;

	public static final int DECODE_TASK = 4001;

	/**
	 * The news and tip tasks in this package take 5001 to 5006, one value per task class.
	 */
	public static final int NEWS_LATEST_TASK = 5001;
	public static final int NEWS_LIST_TASK = 5002;
	public static final int NEWS_LIST_SHOW_TASK = 5003;

	public static final int TIP_LATEST_TASK = 5004;
	public static final int TIP_LIST_TASK = 5005;
	public static final int TIP_SHOW_TASK = 5006;

	/**
	 * Declared last, though its value, 3001, falls between the activity and decode blocks.
	 */
	public static final int USER_SUBMIT_TASK = 3001;

}
