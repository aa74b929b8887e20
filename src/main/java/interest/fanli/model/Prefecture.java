/*
 * Holds a list of PrefactureInfo entries, each an id, title and img string, in the common error
 * code, message and result shape. Neither class is Serializable.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Home areas (getArea).
 */
public class Prefecture {

    private String err_code;
    private String err_msg;
    private List<PrefactureInfo> result;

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

    public List<PrefactureInfo> getResult() {
        return result;
    }

    public void setResult(List<PrefactureInfo> result) {
        this.result = result;
    }

    /**
     * Spelled PrefactureInfo while the outer class is Prefecture, so references must use
     * Prefecture.PrefactureInfo exactly. It is static nested, so it needs no outer instance.
     */
    public static class PrefactureInfo {

        private String id;
        private String title;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
