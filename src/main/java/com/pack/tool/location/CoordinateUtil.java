/*
 * Converts a latitude and longitude pair by taking fixed offsets, applying small sine and cosine
 * corrections to the radius and the angle, then converting back; x holds the latitude and y the
 * longitude.
 */
package com.pack.tool.location;

/**
 * 百度坐标(BD-09)转换为高德地图使用的国测局坐标(GCJ-02)
 */
public class CoordinateUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** 纬度 */
	public final Double x;
	/** 经度 */
	public final Double y;

	private CoordinateUtil(double lat, double lng) {
		x = lat;
		y = lng;
	}

	/**
	 * Null arguments throw NullPointerException when unboxed.
	 */
	public static CoordinateUtil convert(Double lat, Double lng) {
		// Shifts longitude and latitude by fixed offsets before the polar step.
		double dx = lng - 0.0065;
		double dy = lat - 0.006;
		double z = Math.sqrt(dx * dx + dy * dy) - 0.00002 * Math.sin(dy * X_PI);
		double theta = Math.atan2(dy, dx) - 0.000003 * Math.cos(dx * X_PI);
		// Latitude comes from the sine and longitude from the cosine of the corrected angle.
		return new CoordinateUtil(z * Math.sin(theta), z * Math.cos(theta));
	}
}
