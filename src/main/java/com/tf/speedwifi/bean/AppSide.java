package com.tf.speedwifi.bean;

public class AppSide {
    public String sideTag;

    public int sideIcon;
    public String sideApplayCont;
    public String sideToast;

    public String getSideTag() {
        return sideTag;
    }

    public void setSideTag(String sideTag) {
        this.sideTag = sideTag;
    }

    public int getSideIcon() {
        return sideIcon;
    }

    public void setSideIcon(int sideIcon) {
        this.sideIcon = sideIcon;
    }

    public String getSideApplayCont() {
        return sideApplayCont;
    }

    public void setSideApplayCont(String sideApplayCont) {
        this.sideApplayCont = sideApplayCont;
    }

    public String getSideToast() {
        return sideToast;
    }

    public void setSideToast(String sideToast) {
        this.sideToast = sideToast;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }else if (this.getClass() != obj.getClass()){
            return false;
        }
        AppSide other = (AppSide) obj;
        if (java.util.Objects.equals(this.getSideTag(), other.getSideTag())){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(sideTag);
    }
}
