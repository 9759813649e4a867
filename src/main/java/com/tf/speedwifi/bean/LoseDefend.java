package com.tf.speedwifi.bean;

public class LoseDefend {
    public String loseTag;

    public int loseIcon;
    public String loseTitle;
    public String loseTost;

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

    public String getLoseTost() {
        return loseTost;
    }

    public void setLoseTost(String loseTost) {
        this.loseTost = loseTost;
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
        LoseDefend LoseDefend = (LoseDefend) obj;
        if (java.util.Objects.equals(this.getLoseTag(), LoseDefend.getLoseTag())){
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
