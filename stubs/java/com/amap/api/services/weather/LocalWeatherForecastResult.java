/* Stand-in for the AMap weather search (com.amap.api.services.weather): see WeatherSearch. */
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
