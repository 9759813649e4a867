package com.tf.speedwifi.manager;

public interface SPKey {

    String ACCELERATE_COMPLETE = "ACCELERATE_COMPLETE";
    String ACCELERATE_COMPLETE_TIME = "ACCELERATE_COMPLETE_TIME";

}
