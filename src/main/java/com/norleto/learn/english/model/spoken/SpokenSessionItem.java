/*
 * One spoken attempt, holding an integer accuracy score and the time it was made.
 */
package com.norleto.learn.english.model.spoken;

import java.io.Serializable;
import java.util.Date;

public class SpokenSessionItem implements Serializable {
    private int accuracy;
    private Date attemptTime;

    /**
     * The no-argument form records accuracy 0 at the current moment.
     */
    public SpokenSessionItem(){
        this.accuracy = 0;
        this.attemptTime = new Date();
    }

    public SpokenSessionItem(int accuracy,  Date attemptTime){
        this.accuracy = accuracy;
        this.attemptTime = attemptTime;
    }

    /**
     * SpokenSession counts exactly 100 as fully correct, and 50 or more (other than 100) as partly
     * correct.
     */
    public int getAccuracy() {
        return accuracy;
    }

    public Date getAttemptTime() {
        return attemptTime;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setAttemptTime(Date attemptTime) {
        this.attemptTime = attemptTime;
    }
}
