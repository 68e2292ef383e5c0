package com.jc.hjc_android.model;

/**
 * Bus event carrying the weather text shown on the home page.
 */
public class WeatherModel {
    private String mapWeather;

    public WeatherModel(String mapWeather) {
        this.mapWeather = mapWeather;
    }

    public String getMapWeather() {
        return mapWeather;
    }
}
