/*
 * Runs on its own thread, sleeping time milliseconds per loop and then raising a flag that
 * isOccured reads and clears in one synchronized step.
 */
package com.lzy.project.simulator.cpu.intr;

/**
 *
 * Timer which periodically flags an occurrence.
 *
 */
public class Timer implements Runnable {

    private boolean isOccured = false;

    private int time;

    public Timer(int time) {
        this.time = time;
    }

    @Override
    public void run() {

        try {
            while (true) {
                System.gc();
                Thread.sleep(this.time);
                this.setOccured(true);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads and clears under the same lock as setOccured, so several periods that pass before one
     * read are reported once.
     */
    public synchronized boolean isOccured() {
        boolean result = this.isOccured;
        this.isOccured = false; // only detect once
        return result;
    }

    public synchronized void setOccured(boolean isOccured) {
        this.isOccured = isOccured;
    }
}
