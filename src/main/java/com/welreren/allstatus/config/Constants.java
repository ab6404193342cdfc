/*
 * Shared constants for the app's network layer and screens: request-queue tags, intent-extra keys,
 * request flags, JSON response keys and the API URL builders. Callers build URLs by calling the
 * getters in URL, and the tags and keys only work if the sender and receiver use the same
 * constant.
 */
package com.welreren.allstatus.config;

public class Constants {
    public static final int REQUEST_MAX_COUNT = 30;

    /**
     * Tags given to the Volley request queue when requests are added. They also reach
     * INetworkCallBack, so the receiver can tell which request a response belongs to.
     */
    public static final class REQUEST_QUEUE_TAG {
        public static final String CATEGORY = "CATEGORY";
        public static final String VIDEO_LIST = "VIDEO_LIST";
        public static final String DOWNLOAD = "DOWNLOAD";
        public static final String SHARE = "SHARE";
    }

    /**
     * Keys for intent extras. Values differ in case ("cat_position" and "position" are lowercase),
     * so always use the constant rather than a literal.
     */
    public static final class INTENT_KEY {
        public static final String CATEGORY_LIST = "CATEGORY_LIST";
        public static final String CAT_POSITION = "cat_position";
        public static final String VIDEO_LIST = "VIDEO_LIST";
        public static final String CAT_ID = "CAT_ID";
        public static final String PAGE_NO = "PAGE_NO";
        public static final String CAT_TITLE = "CAT_TITLE";
        public static final String VIDEO_DATA = "VIDEO_DATA";
        public static final String FILE_SAVED_LIST = "FILE_SAVED_LIST";
        public static final String POSITION = "position";
    }

    public static final class API_REQUEST_FLAG {
        // SYNC FLAG
        public static final String SYNC_UPDATE = "sync_update";

        // OPTION FLAG
        public static final String LAST_UPDATE = "last_update";
        public static final String DATE_BETWEEN = "date_between";
    }

    /**
     * Field names read from the API's JSON response body.
     */
    public static final class JSON_KEY {
        public static final String RESPONSE = "response";
        public static final String STATUS = "status";
        public static final String MESSAGE = "message";
        public static final String DATA = "data";
        public static final String CAT_ID = "cat_id";
        public static final String ID = "id";
        public static final String CAT_NAME = "cat_name";
        public static final String STATUS_URL = "status_url";
        public static final String STATUS_NAME = "status_name";
    }

    public static final class URL {
        private static String BASE_URL = null;
        private static String CATEGORY_URL = "req=cactegory";
        private static String VIDEO_URL = "req=statuslist";

        /**
         * BASE_URL is reassigned on every call, so callers never see its initial null. The value
         * ends in "?", so whatever is appended becomes the first query parameter.
         */
        public static String getBaseUrl() {
            BASE_URL = "http://videoapi.example/videostatus/api/api.php?";
            return BASE_URL;
        }

        /**
         * Yields the base URL followed by the category request parameter, with no separator needed
         * because the base already ends in "?".
         */
        public static String getCategoryUrl() {
            return getBaseUrl() + CATEGORY_URL;
        }

        /**
         * CategoryDBHelper.getVideoList appends "&category_id=..&page=.." to this, giving a
         * complete query string.
         */
        public static String getVideoUrl() {
            return getBaseUrl() + VIDEO_URL;
        }
    }
}
