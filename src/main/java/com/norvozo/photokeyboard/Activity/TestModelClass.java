/*
 * Holds one mutable int, given in the constructor and read or replaced through its accessors.
 */
package com.norvozo.photokeyboard.Activity;

public class TestModelClass {
    int i;
    
    public TestModelClass(int i) {
        this.i = i;
    }
    
    public int getI() {
        return i;
    }
    public void setI(int i) {
        this.i = i;
    }
}
