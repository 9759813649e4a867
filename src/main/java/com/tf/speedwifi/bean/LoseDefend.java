package com.tf.speedwifi.bean;

public class LoseDefend {
    public String loseTag;

    public int loseIcon;
    public String loseTitle;
    public String loseToast;

    public int loseState;

    public String getLoseTag() {
        return loseTag;
    }

    public void setLoseTag(String loseTag) {
        this.loseTag = loseTag;
    }

    public int getLoseIcon() {
        return loseIcon;
    }

    public void setLoseIcon(int loseIcon) {
        this.loseIcon = loseIcon;
    }

    public String getLoseTitle() {
        return loseTitle;
    }

    public void setLoseTitle(String loseTitle) {
        this.loseTitle = loseTitle;
    }

    public String getLoseToast() {
        return loseToast;
    }

    public void setLoseToast(String loseToast) {
        this.loseToast = loseToast;
    }

    public int getLoseState() {
        return loseState;
    }

    public void setLoseState(int loseState) {
        this.loseState = loseState;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }else if (this.getClass() != obj.getClass()){
            return false;
        }
        LoseDefend other = (LoseDefend) obj;
        if (java.util.Objects.equals(this.getLoseTag(), other.getLoseTag())){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(loseTag);
    }
}
