/*
 * Holds a location's coordinates and city plus optional daily and hourly forecast data in the
 * nested Day and Hour types. Both nested types are also Serializable, so the whole object graph
 * can be serialized together. The constructor sets only lat, lon and city, so provider, day and
 * hour stay null until their setters run. Every array is stored by reference and never copied, so
 * changes to an array after it is passed to a setter show up in the model.
 */
package com.xj.inxfit.device.mvp.model;

import java.io.Serializable;

/**
 * 定义天气模型的本地对象
 */
public class WeatherModel implements Serializable {

    public double lat;//纬度
    public double lon;//经度
    public String city;//城市
    public String provider;//提供者
    public Day day;//天
    public Hour hour;//定义小时信息

    /**
     * No no-argument constructor is declared, so any code building this class must supply
     * coordinates and a city.
     */
    public WeatherModel(double lat, double lon, String city) {
        this.lat = lat;
        this.lon = lon;
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public Day getDay() {
        return day;
    }

    public Hour getHour() {
        return hour;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getProvider() {
        return provider;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    public void setHour(Hour hour) {
        this.hour = hour;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    //定义天气对象的实体类信息
    public static class Day implements Serializable {
        /**
         * Day keeps separate arrays for codes and for maximum and minimum temperatures; each
         * setter stores the array it is given.
         */
        public int[] codes;//代码s
        public float[] tempMaxs;//温度最大值
        public float[] tempMins;//温度最小值

        public int[] getCodes() {
            return codes;
        }

        public float[] getTempMaxs() {
            return tempMaxs;
        }

        public float[] getTempMins() {
            return tempMins;
        }

        public void setCodes(int[] codes) {
            this.codes = codes;
        }

        public void setTempMaxs(float[] tempMaxs) {
            this.tempMaxs = tempMaxs;
        }

        public void setTempMins(float[] tempMins) {
            this.tempMins = tempMins;
        }
    }

    //定义的小时的模型信息
    public static class Hour implements Serializable {
        public int[] codes;//天气信息
        /**
         * dates holds long values whose unit is not fixed anywhere in this class.
         */
        public long[] dates;//时间数组
        /**
         * Unlike Day, which holds maximum and minimum temperatures as arrays, Hour keeps one
         * tempMax and one tempMin next to the per-entry temps array.
         */
        public float tempMax;//最大值
        public float tempMin;//最小值
        public float[] temps;//温度数组信息

        public int[] getCodes() {
            return codes;
        }

        public long[] getDates() {
            return dates;
        }

        public float getTempMax() {
            return tempMax;
        }

        public float getTempMin() {
            return tempMin;
        }

        public float[] getTemps() {
            return temps;
        }

        public void setCodes(int[] codes) {
            this.codes = codes;
        }

        public void setDates(long[] dates) {
            this.dates = dates;
        }

        public void setTempMax(float tempMax) {
            this.tempMax = tempMax;
        }

        public void setTempMin(float tempMin) {
            this.tempMin = tempMin;
        }

        public void setTemps(float[] temps) {
            this.temps = temps;
        }
    }
}
