/*
 * Holds the list of past mock exams. Each exam also works out its own label for the record list, a
 * tag text and a colour resource, both chosen from its score. The row type is fixed, so every
 * record uses one layout.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.jx885.axjk.proxy.R;
import com.pengl.PLRecyclerView.ItemType;

import java.util.List;

/**
 * The user's mock exam records.
 */
public class ExamRecoreDto {
    private List<ExamResultDTO> examResult;

    public List<ExamResultDTO> getExamResult() {
        return examResult;
    }

    public void setExamResult(List<ExamResultDTO> examResult) {
        this.examResult = examResult;
    }

    /**
     * One exam: score, time spent as "mm:ss", and when it was taken.
     */
    public static class ExamResultDTO implements ItemType {
        private int examScore;
        private String costTime;
        private String examTime;

        public int getExamScore() {
            return examScore;
        }

        public void setExamScore(int examScore) {
            this.examScore = examScore;
        }

        public String getCostTime() {
            return costTime;
        }

        public void setCostTime(String costTime) {
            this.costTime = costTime;
        }

        public String getExamTime() {
            return examTime;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        /**
         * Bands are below 90, 90 to 95, and above 95, as in BeanExamRecordLrjk.
         */
        public String getTag() {
            // Worked cases: 89 falls in the first band, 90 and 95 in the second, and 96 in the
            // third.
            if (examScore < 90) {
                return "马路杀手";
            } else if (examScore <= 95) {
                return "驾考达人";
            } else {
                return "驾考车神";
            }
        }

        /**
         * Uses the same thresholds as getTag, so text and colour always agree. The result is a
         * colour resource id, which must be resolved to a colour before it is drawn.
         */
        public int getTagColor() {
            if (examScore < 90) {
                return R.color.colorRed;
            } else if (examScore <= 95) {
                return R.color.colorBlue;
            } else {
                return R.color.colorGreen;
            }
        }

        /**
         * There is only one row layout, so every record reports type 0.
         */
        @Override
        public int itemType() {
            return 0;
        }
    }
}
