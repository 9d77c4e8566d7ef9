/*
 * Plain device that adds nothing to AbstractDevice's byte-array memory.
 */
package com.lzy.project.simulator.device;

/**
 * 设备适配器<br>
 * 将内存转化成可供设备访问的一般形式<br>
 */
public class DeviceAdapter extends AbstractDevice{

	public DeviceAdapter(int base, int size) {
		super(base, size);
	}
}
