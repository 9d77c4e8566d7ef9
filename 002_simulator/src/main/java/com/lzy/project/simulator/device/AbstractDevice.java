package com.lzy.project.simulator.device;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.util.Util;

import java.util.Arrays;

public abstract class AbstractDevice implements Device{
	
    private int ramBase;//此设备在内存中的起始地址
    private int ramSize;//占用内存大小
    private byte[] ram;//设备对应的内存空间
    
    public AbstractDevice(int base, int size) {
    	initial(base, size);
	}

    /**
     * 初始化设备
     */
    @Override
    public void initial(int base, int size){
    	this.ramBase = base;
    	// A range that wraps past the top of the 32-bit space is cut to end at 0xFFFFFFFF: base
    	// -16 (0xFFFFFFF0) with size 32 keeps size 16.
    	if(base<0&&(base+size)>0)
    		size = (-1-base)+1;
    	this.ramSize = size;
    	ram = new byte[this.ramSize];
    }
    
    @Override
    public void reset(){
    	Arrays.fill(ram, (byte)0);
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
    	// The last byte is address+1 for a halfword and address+3 for a word; both first and last
    	// byte must fall in [ramBase, ramBase+ramSize), the last measured from ramBase so that a
    	// range ending at 0xFFFFFFFF, where ramBase+ramSize wraps to 0, still holds.
    	switch(mode){
    	case HALFWORD:lastAddr++;break;
    	case WORD:lastAddr+=3;break;
    	default:break;
    	}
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
    	int data = 0;
    	// No range check here: an address outside the device throws
    	// ArrayIndexOutOfBoundsException, so check isValidAddr first.
    	int addr = address-ramBase;
    	switch(mode){
		case BYTE:
			data|= ram[addr]&0xff;
			//符号扩展
			if(signed)	data = Util.signExt(data, mode);
			break;
		case HALFWORD:
			//低位设置为0
			addr = Util.delLowBits(addr, 1);
			for(int i = 0; i < 2; i++){
				// Big-endian: bytes 0x12 0x34 read as 0x1234.
				data |= (ram[addr+i]&0xff)<<(8-8*i);
			}
			//符号扩展
			if(signed)	data = Util.signExt(data, mode);
			break;
		case WORD:
			//低位设置为0
			addr = Util.delLowBits(addr, 2);
			for(int i = 0; i < 4; i++){
				// Bytes 0x12 0x34 0x56 0x78 read as 0x12345678; signed is ignored for WORD.
				data |= (ram[addr+i]&0xff)<<(24-8*i);
			}
			break;
		}
    	return data;
    }
    
    /**
     * 读内存
     * @param address 地址
     * @return 4字节数据
     */
    @Override
    public int read(int address){
    	return read(address, AccessMode.WORD, false);
    }
    
    /**
     * 写内存
     * @param address
     * @param data
     * @param mode
     */
    @Override
    public synchronized void write(int address, int data, AccessMode mode) {
    	int size = 0, shift = 0;
    	int addr = address-ramBase;
    	switch(mode){
		case BYTE:size = 1;break;
		case HALFWORD:size = 2;addr = Util.delLowBits(addr, 1);break;
		case WORD:size = 4;addr = Util.delLowBits(addr, 2);break;
    	}
    	// Writes are big-endian and keep only the low size bytes of data: a halfword write of
    	// 0xABCD1234 stores 0x12 0x34.
    	shift = (size-1)*8;
    	for(int i = 0; i < size; i++){
    		ram[addr+i] = (byte) ((data>>(shift-8*i))&0xff);
    	}
	}
	
    /**
     * 写内存
     * @param address
     * @param data
     */
    @Override
	public void write(int address, int data) {
		write(address, data, AccessMode.WORD);
	}

}
