package com.lzy.project.simulator.device;

import com.lzy.project.simulator.bus.AccessMode;

/**
 * Memory-mapped device addressed by absolute bus addresses. reset clears contents but keeps the
 * range set by initial.
 */
public interface Device {
    
    /**
     * 判断地址是否有效
     * @param address 待判断的地址
     * @param mode 访问的字长，根据字长确定访问的地址范围
     * @return 地址有效返回true，否则返回false
     */
    public boolean isValidAddr(int address, AccessMode mode);

    /**
     * 判断地址是否有效
     * @param address 待判断的地址
     * @return 地址有效返回true，否则返回false
     */
    public boolean isValidAddr(int address);
    
    /**
     * 读内存
     * @param address 地址
     * @param mode 访问模式，指定需要取出多少字节、哪些位填充高位
     * @param signed 是否进行符号扩展
     * @return 取出的数据
     */
    public int read(int address, AccessMode mode, boolean signed);

    /**
     * 读内存
     * @param address 地址
     * @return 取出的数据
     */
    public int read(int address);

    /**
     * 写内存
     * @param address 地址
     * @param data 待写入内存的数据
     * @param mode 访问模式，指定需要写入多少字节、哪些位填充高位
     */
    public void write(int address, int data, AccessMode mode);

    /**
     * 写内存
     * @param address 地址
     * @param data 待写入内存的数据
     */
    public void write(int address, int data);
    
    /**
     * 初始化IO设备
     * @param base
     * @param size
     */
    public void initial(int base, int size);
    
    /**
     * 设备复位
     */
    public void reset();
}
