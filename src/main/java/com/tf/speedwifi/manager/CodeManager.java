package com.tf.speedwifi.manager;

public class CodeManager {

    public static final int WIFI_UP = 0X101;
    public static final int WIFI_OFF = 0X102;
    public static final int WIFI_CONNECT = 0X103;
    public static final int DISCONNECT = 0X105;
    public static final int WIFI_LIST_CHANGE = 0X106;

    public static final int EXTERNAL_STORAGE_CODE = 0X1;
    public static final int PHONE_CODE = 0X02;
    public static final int CAMERA_CODE = 0X03;
    public static final int LOCATION_CODE = 0X04;
    public static final int MULTIPLE_CODE = 0X05;
    public static final int SMS_CODE = 0X06;


    public static final int FINISH_WIFI_ACCELERATE = 0X1001;
    public static final int FINISH_SAFETY = 0X1002;
    public static final int FINISH_WIFI_VELOCITY = 0X1003;
    public static final int FINISH_RUBBING = 0X1004;
    public static final int FINISH_MOBILE_ACCELERATE = 0X1005;
    public static final int FINISH_CLEAR = 0X1006;
    public static final int FINISH_COOL = 0X1007;
    public static final int FINISH_VIRUS = 0X1008;
    public static final int FINISH_WIFI_CONNECT = 0X1009;
    public static final int FINISH_WIFI_FAIL = 0X1010;


}
