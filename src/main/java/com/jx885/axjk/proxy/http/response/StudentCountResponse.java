/*
 * Response wrapper carrying a single DataBean of coach and student counts as its data payload.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

public class StudentCountResponse extends BaseJavaResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder of four int counts: all and useful coaches, and all and useful
     * students. Each count is 0 until set, and none is checked against another.
     */
    public static class DataBean {

        private int allCoach;
        private int usefulCoach;
        private int allStudent;
        private int usefulStudent;

        public int getAllCoach() {
            return allCoach;
        }

        public void setAllCoach(int allCoach) {
            this.allCoach = allCoach;
        }

        public int getUsefulCoach() {
            return usefulCoach;
        }

        public void setUsefulCoach(int usefulCoach) {
            this.usefulCoach = usefulCoach;
        }

        public int getAllStudent() {
            return allStudent;
        }

        public void setAllStudent(int allStudent) {
            this.allStudent = allStudent;
        }

        public int getUsefulStudent() {
            return usefulStudent;
        }

        public void setUsefulStudent(int usefulStudent) {
            this.usefulStudent = usefulStudent;
        }
    }
}
