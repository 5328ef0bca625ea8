/*
 * Fixed-size ring buffer of three-value sensor readings that filters read back all at once.
 */
package com.garnovia.augmentedreality.lib.sensor;

public class SensorHistory {
	
	public static final float UNASSIGNED_VALUE = 16;
	public static final int VALUES_PER_SENSOR = 3;
	private final int _size;
	private float[][] _sensorData;
	private float[] _lastValue;
	private int _index;
	
	public SensorHistory(int size) {
		
		_size = size < 1 ? 1 : size;
		
		_sensorData = new float[_size][VALUES_PER_SENSOR];
		resetAll();
	}
	
	public void insert(float[] data) {
		
		int index = moveIndex();
		_sensorData[index][0] = data[0];
		_sensorData[index][1] = data[1];
		_sensorData[index][2] = data[2];
	}
	
	private int moveIndex() {
		_index = _index == _size - 1 ? 0 : _index + 1;
		return _index;
	}
	
	public float[][] getDataFromNewestest() {
		float [][] ret = new float[_size][VALUES_PER_SENSOR];
		for (int i = 0; i < _size; i++) {
			// Each row is the buffer's own array, not a copy, so later inserts change it.
			ret[i] = _sensorData[(_index + i) % _size];
		}
		return ret;
	}
	
	public void resetAll() {
		for (int i = 0; i < _size; i ++) {
			// Only the first value is marked, the one LowPassLastTwoFilter checks to skip unfilled
			// rows.
			_sensorData[i][0] = UNASSIGNED_VALUE;
		}
	}
	
}
