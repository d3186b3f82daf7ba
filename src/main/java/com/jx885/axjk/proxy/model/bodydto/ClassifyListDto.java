/*
 * Models a JSON response holding a status code, a message and a list of classify entries, each of
 * which may carry its own list of child entries. resolve turns a JSON string into this tree with
 * Gson. Gson matches JSON keys to these field names, so renaming a field silently leaves that
 * value at its default. Entries and children share the same set of fields, but typed nesting stops
 * at the second level, where childrenList is left untyped. Callers must null-check the result of
 * resolve, because failures are swallowed.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.google.gson.Gson;

import java.util.List;

public class ClassifyListDto {

    /**
     * Gson leaves this at 0 when the key is absent, so a missing code cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null when the JSON has no data key or the key holds null, so code that iterates it must
     * check for null first.
     */
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Parses value with a new Gson instance on each call. Any exception, such as one from
     * malformed JSON, is printed and null is returned instead of being thrown. Gson also returns
     * null for a null or empty string, so null is the one failure signal callers get.
     */
    public static ClassifyListDto resolve(String value) {
        ClassifyListDto bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(value, ClassifyListDto.class);
        } catch (Exception e) {
            // Only the stack trace is emitted; the caller sees nothing but the null return below.
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * One top-level classify entry. classifyId is text here while parentClassifyId is an int, so
     * comparing a child's parent id with an entry's id needs a conversion.
     */
    public static class DataDTO {

        private String classifyTitle;
        private String classifyType;
        private int parentClassifyId;
        private int classifySort;
        private String classifyId;
        private String regionCode;
        private String regionShortName;
        private int questionTotal;
        /**
         * Children are bound to ChildrenListDTO, so Gson builds typed objects one level down.
         */
        private List<ChildrenListDTO> childrenList;

        public String getClassifyTitle() {
            return classifyTitle;
        }

        public void setClassifyTitle(String classifyTitle) {
            this.classifyTitle = classifyTitle;
        }

        public String getClassifyType() {
            return classifyType;
        }

        public void setClassifyType(String classifyType) {
            this.classifyType = classifyType;
        }

        public int getParentClassifyId() {
            return parentClassifyId;
        }

        public void setParentClassifyId(int parentClassifyId) {
            this.parentClassifyId = parentClassifyId;
        }

        public int getClassifySort() {
            return classifySort;
        }

        public void setClassifySort(int classifySort) {
            this.classifySort = classifySort;
        }

        public String getClassifyId() {
            return classifyId;
        }

        public void setClassifyId(String classifyId) {
            this.classifyId = classifyId;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getRegionShortName() {
            return regionShortName;
        }

        public void setRegionShortName(String regionShortName) {
            this.regionShortName = regionShortName;
        }

        public int getQuestionTotal() {
            return questionTotal;
        }

        public void setQuestionTotal(int questionTotal) {
            this.questionTotal = questionTotal;
        }

        public List<ChildrenListDTO> getChildrenList() {
            return childrenList;
        }

        public void setChildrenList(List<ChildrenListDTO> childrenList) {
            this.childrenList = childrenList;
        }

        /**
         * Mirrors the DataDTO fields and is used for the nested entries.
         */
        public static class ChildrenListDTO {

            private String classifyTitle;
            private String classifyType;
            private int parentClassifyId;
            private int classifySort;
            private String classifyId;
            private String regionCode;
            private String regionShortName;
            private int questionTotal;
            /**
             * Declared with a wildcard element type, so Gson fills deeper levels with its generic
             * representations (maps, lists, strings, doubles) rather than ChildrenListDTO objects.
             * Code walking further down must cast accordingly.
             */
            private List<?> childrenList;

            public String getClassifyTitle() {
                return classifyTitle;
            }

            public void setClassifyTitle(String classifyTitle) {
                this.classifyTitle = classifyTitle;
            }

            public String getClassifyType() {
                return classifyType;
            }

            public void setClassifyType(String classifyType) {
                this.classifyType = classifyType;
            }

            public int getParentClassifyId() {
                return parentClassifyId;
            }

            public void setParentClassifyId(int parentClassifyId) {
                this.parentClassifyId = parentClassifyId;
            }

            public int getClassifySort() {
                return classifySort;
            }

            public void setClassifySort(int classifySort) {
                this.classifySort = classifySort;
            }

            public String getClassifyId() {
                return classifyId;
            }

            public void setClassifyId(String classifyId) {
                this.classifyId = classifyId;
            }

            public String getRegionCode() {
                return regionCode;
            }

            public void setRegionCode(String regionCode) {
                this.regionCode = regionCode;
            }

            public String getRegionShortName() {
                return regionShortName;
            }

            public void setRegionShortName(String regionShortName) {
                this.regionShortName = regionShortName;
            }

            public int getQuestionTotal() {
                return questionTotal;
            }

            public void setQuestionTotal(int questionTotal) {
                this.questionTotal = questionTotal;
            }

            public List<?> getChildrenList() {
                return childrenList;
            }

            public void setChildrenList(List<?> childrenList) {
                this.childrenList = childrenList;
            }
        }
    }
}
