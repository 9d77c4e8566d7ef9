/*
 * Keyboard device that is also a Swing panel. Typed keys enter through write into a 16-slot
 * circular queue, and each read removes the oldest entry or returns 0 when the queue is empty. The
 * address, mode and signed arguments do not affect the data, so any access reaches the same queue.
 * readPtr, writePtr and size are shared by the key listener that writes and the simulator that
 * reads, and synchronized methods guard them.
 */
package com.lzy.project.simulator.device.keyboard;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.device.Device;
import com.lzy.project.simulator.util.Util;

import java.util.Arrays;

import javax.swing.JPanel;

public abstract class AbstractKeyboard extends JPanel implements Device{
	
	private static final int BUFFER_SIZE = 16;
	
	//键盘缓冲队列
	private int[] keyValue = new int[BUFFER_SIZE];
	/**
	 * readPtr is the next slot to read, writePtr the next slot to fill, and size the number of
	 * entries waiting, from 0 to 16.
	 */
	private int readPtr = 0, writePtr = 0, size = 0;
	
    private int ramBase;//此设备在内存中的起始地址
    private int ramSize;//占用内存大小
    private byte[] ram;//设备对应的内存空间
    
    public AbstractKeyboard(int base, int size) {
    	initial(base, size);
    	// The panel's own key events feed the queue through the adapter.
    	this.addKeyListener(new MyKeyAdapter(this));
    	this.setSize(0, 0);
	}
    
    public int getBaseAddr(){
    	return this.ramBase;
    }

    /**
     * 初始化设备
     */
    @Override
    public void initial(int base, int size){
    	this.ramBase = base;
    	// A negative base whose range crosses zero is clipped to end at 0xFFFFFFFF: base -16 with
    	// size 32 becomes size 16.
    	if(base<0&&(base+size)>0)
    		size = (-1-base)+1;
    	this.ramSize = size;
    	ram = new byte[this.ramSize];
    }
    
    @Override
    public void reset(){
    	Arrays.fill(ram, (byte)0);
    	Arrays.fill(keyValue, 0);
    	readPtr=0;writePtr=0;size=0;
    }
    
    /**
     * 判断地址是否属于该设备的访问地址范围
     * @param address
     * @param mode
     * @return true 是，false 否
     */
    @Override
	public boolean isValidAddr(int address, AccessMode mode) {
    	//访问的最后一个字节的地址
    	int lastAddr = address;
    	switch(mode){
    	case HALFWORD:lastAddr++;break;
    	case WORD:lastAddr+=3;break;
    	default:break;
    	}
    	// The check passes only when ramBase <= address and lastAddr - ramBase < ramSize, both
    	// compared unsigned.
    	if(Util.compareIntIgnoreSign(ramBase, address)<=0&&
				Util.compareIntIgnoreSign(lastAddr-ramBase,ramSize)<0)
    		return true;
    	else
    		return false;
	}

    /**
     * 判断地址是否属于该设备的访问范围
     * @param address
     * @return
     */
    @Override
	public boolean isValidAddr(int address) {
		return isValidAddr(address, AccessMode.WORD);
	}
    
    /**
     * 读内存
     * @param address 地址
     * @param mode 访问模式，指定需要取出多少字节、哪些位填充高位
     * @param signed 是否进行符号扩展
     * @return 取出的数据
     */
    @Override
    public synchronized int read(int address, AccessMode mode, boolean signed){
    	// Delegates to the one-argument read, so a byte or halfword access still removes a whole
    	// queue entry.
    	return read(address);
    }
    
    /**
     * 读内存
     * @param address 地址
     * @return 4字节数据
     */
    @Override
    public synchronized int read(int address){
    	int data = 0;
    	if(size>0){
    		size--;
    		data = keyValue[readPtr];
    		
    		// The slot is cleared, and readPtr wraps from 16 back to 0.
    		keyValue[readPtr++] = 0;
    		if(readPtr>=BUFFER_SIZE) readPtr-=BUFFER_SIZE;
    	}
    	return data;
    }
    
    /**
     * 写内存
     * @param address
     * @param data
     * @param mode
     */
    @Override
    public synchronized void write(int address, int data, AccessMode mode) {
    	// Delegates to the one-argument write, so the mode is ignored.
    	write(address, data);
	}
	
    /**
     * 写内存
     * @param address
     * @param data
     */
    @Override
	public synchronized void write(int address, int data) {
    	// When all 16 slots are full, the new key is dropped.
    	if(this.size!=BUFFER_SIZE){
    		keyValue[writePtr++] = data;
    		size++;
    		if(writePtr>=BUFFER_SIZE) writePtr-=BUFFER_SIZE;
    	}
	}
}
