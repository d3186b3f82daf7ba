/*
 * Plain holder of the app-version reply: a data block with the prompt flag, the forced-upgrade
 * flag, the version number, the change text and the download link, all as strings.
 */
package com.jx885.library.http.model;

/**
 * Reply of the app version query: data says whether to prompt ("Y") and whether the upgrade is
 * forced ("Y").
 */
public class BeanAppVersion {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Nested reply block; any field the reply leaves out stays null.
     */
    public static class DataBean {
        private String tipFlag;
        private String versionNo;
        private String updateDesc;
        private String downloadUrl;
        private String forcedUpgradeFlag;

        public String getTipFlag() {
            return tipFlag;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getForcedUpgradeFlag() {
            return forcedUpgradeFlag;
        }
    }
}
