/*
 * Creates the calculator at construction, so subclasses can use it immediately.
 */
package com.melrenia.zhbpenca;

class MeasureBase {
    BpCalculator calculator;

    public MeasureBase(){
        initCalculator();
    }


    void initCalculator(){
        calculator = new BpCalculator();
    }
}
