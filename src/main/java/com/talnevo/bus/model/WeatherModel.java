package com.talnevo.bus.model;

/**
 * City weather (api/Realtime/CityWeather). Its own envelope, not BaseModel: responseCode "00"
 * means responseData holds the weather.
 */
public class WeatherModel {

    /**
     * Check this against "00" with equals first. Any other code, or null, means responseData may
     * be absent.
     */
    private String responseCode;
    /**
     * This is null when the reply holds no weather.
     */
    private WeatherData responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public WeatherData getResponseData() {
        return responseData;
    }

    /**
     * Today's weather as display texts; weatherImage is an icon URL.
     */
    public static class WeatherData {
        private String nowTemp;
        private String temp;
        private String wind;
        private String pm;
        private String weatherStatus;
        private String weatherImage;

        public String getNowTemp() {
            return nowTemp;
        }

        public String getTemp() {
            return temp;
        }

        public String getWind() {
            return wind;
        }

        public String getPm() {
            return pm;
        }

        public String getWeatherStatus() {
            return weatherStatus;
        }

        public String getWeatherImage() {
            return weatherImage;
        }
    }
}
