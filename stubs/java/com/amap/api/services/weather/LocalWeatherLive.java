/* Stand-in for the AMap weather search (com.amap.api.services.weather): see WeatherSearch. */
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String weather, temperature;

    LocalWeatherLive(String weather, String temperature) {
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
