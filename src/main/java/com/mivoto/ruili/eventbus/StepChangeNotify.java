/*
 * Groups event payloads as static nested classes, so each can be posted and told apart by its
 * class. They carry steps, distance, calories, minutes, a heart-measure flag, and day positions
 * for the month, week and year views. Data-free classes signal syncs of sleep, general data, steps
 * and heart.
 */
package com.mivoto.ruili.eventbus;

public class StepChangeNotify {

    public static class StepChanged {
        public int step;

        public  StepChanged(int step){
            this.step=step;
        }

    }


    public static class DistanceChanged {
        public float distace;

        public  DistanceChanged(float distace){
            this.distace=distace;
        }
    }
    public static class CaroChanged {
        public int calories;

        public  CaroChanged(int calories){
            this.calories=calories;
        }
    }

    public static class TimeChanged {
        public int minitues;

        public  TimeChanged(int minitues){
            this.minitues=minitues;
        }
    }

    public static class HeartMeasure {
        public boolean isMeasure;

        public  HeartMeasure(boolean isMeasure){
            this.isMeasure=isMeasure;
        }
    }

    /**
     * This and the next three sync classes have no fields; their type is the whole message.
     */
    public static class SyncSleep {

    }
    public static class SyncData {

    }

    public static class SyncStep {

    }
    public static class SyncHeart {

    }


    /**
     * Month, week and year position events have the same shape and differ only by class, so a
     * receiver can choose which ones to handle.
     */
    public static class MonthDayPostion {
        public int postion;

        public  MonthDayPostion(int postion){
            this.postion=postion;

        }
    }


    public static class WeekDayPostion {
        public int postion;

        public  WeekDayPostion(int postion){

            this.postion=postion;
        }
    }


    public static class YearDayPostion {
        public int postion;

        public  YearDayPostion(int postion){

            this.postion=postion;
        }
    }

    /**
     * Unlike its siblings, this class keeps step package-private and exposes it only through
     * getStep.
     */
    public static class NoticeStepToDailyFragment {

        int step;
        public NoticeStepToDailyFragment(int step){
            this.step=step;

        }
        public int getStep(){
            return this.step;
        }
    }
}
