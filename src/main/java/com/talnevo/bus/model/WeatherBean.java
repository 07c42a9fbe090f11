package com.talnevo.bus.model;

/**
 * Reply type of ApiService.getWeatherInfo (a third-party weather call that nothing makes); no
 * field of it is read, so it declares none.
 */
public class WeatherBean {
}
