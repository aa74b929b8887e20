/*
 * Holds a keyword-list response made of a status code, a message and a list of KeywordInfo
 * entries, each carrying one cat_name string.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Hot search keywords (getHotKeywords).
 */
public class Keyword {

    private String err_code;
    private String err_msg;
    /**
     * Null until set; order and duplicates are kept as given.
     */
    private List<KeywordInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public List<KeywordInfo> getResult() {
        return result;
    }

    public void setResult(List<KeywordInfo> result) {
        this.result = result;
    }

    public static class KeywordInfo {

        /**
         * The only field of each entry, returned unchanged by its getter.
         */
        private String cat_name;

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }
    }
}
