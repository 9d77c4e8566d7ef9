package com.lzy.project.simulator.device.vga;

/**
 * Repaints the VGA every time milliseconds. When no pixel was drawn during a sleep, it waits on
 * its own monitor until increseCount notifies it.
 */
public class VGARefresher implements Runnable {

    //wait-notify技术
    private VGA vga;
    private int time;
    private volatile int count = 0;
    private boolean status = false;

    public VGARefresher(VGA vga, int time) {
        this.vga = vga;
        this.time = time;
    }

    @Override
    public void run() {
        while (true) {
            // The count is taken before the repaint, so pixels drawn during the repaint or the
            // sleep keep the loop running.
            int countOld = this.count;
            this.vga.repaint();
            try {
                Thread.sleep(this.time);
                // Compared under the lock that increseCount takes, so a pixel drawn now either
                // shows in the count or finds status set and notifies.
                synchronized (this) {
                    int countNew = this.count;
                    if (countNew == countOld) {
                        //没有新像素则阻塞，直到下次画点
                        this.status = true;
                        this.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Called for every pixel drawn. It wakes the refresher only if the refresher has parked
     * itself.
     */
    public synchronized void increseCount() {
        this.count++;
        if (this.status) {
            this.status = false;
            this.notify();
        }
    }

}
