package solneren.liveweatherwallpaper;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Module_MyPictureDecisions {

    /**
     * Returns the folder for today's date in the device's default time zone. The result is always
     * one of the four season folder strings.
     */
    public static String getSeasonFolder() {
        // This value is overwritten in every case, because the four ranges below cover the whole
        // year.
        String returnString = defaultSeasonFolder;
        Calendar myCal = Calendar.getInstance();
        int month = myCal.get(Calendar.MONTH);
        int dayOfMonth = myCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 2 is March, 5 is June, 8 is September and 11 is
        // December. The ranges are spring 20 Mar–20 Jun, summer 21 Jun–21 Sep, fall 22 Sep–20 Dec
        // and winter 21 Dec–19 Mar, all inclusive. Together they cover every date, so exactly one
        // branch always matches. Any boundary change has to keep the four ranges touching with no
        // gap or overlap.
        if ( (month == 2 && dayOfMonth >= 20) || month == 3 || month == 4 || (month == 5 && dayOfMonth <= 20)) {
            // spring
            returnString = springFolder;
        } else if ( (month == 5 && dayOfMonth >= 21) || month == 6 || month == 7 || (month == 8 && dayOfMonth <= 21)) {
            // summer
            returnString = summerFolder;
        } else if ( (month == 8 && dayOfMonth >= 22) || month == 9 || month == 10 || (month == 11 && dayOfMonth <= 20)) {
            // fall
            returnString = fallFolder;
        } else  if ( (month == 11 && dayOfMonth >= 21) || month == 0 || month == 1 || (month == 2 && dayOfMonth <= 19) ) {
            // winter
            returnString = winterFolder;
        }
        return returnString;
    }

    /**
     * Returns sunrisePhase or sunsetPhase when the current hour is the sunrise or sunset hour, and
     * noPhase otherwise.
     */
    private static int getDaylightPhase(Context context, Sys sunrunsetObj) {
        int phase = noPhase;
        // getSunrise() and getSunset() are in seconds since the epoch. The 1000L literal makes the
        // product a long, so large second counts cannot overflow int. For example, 1500000000 s
        // becomes 1500000000000 ms.
        final long msSinceEpoch_SunriseTime = sunrunsetObj.getSunrise() * 1000L;
        final long msSinceEpoch_SunsetTime = sunrunsetObj.getSunset() * 1000L;

        Calendar sunriseCal = Calendar.getInstance();
        Calendar sunsetCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();

        sunriseCal.setTimeInMillis(msSinceEpoch_SunriseTime);
        sunsetCal.setTimeInMillis(msSinceEpoch_SunsetTime);

        // Only HOUR_OF_DAY is compared, in the device's default time zone. The dates are ignored,
        // so a sunrise from any day still matches if the hour is the same. Sunrise is tested
        // first, so it wins when sunrise and sunset fall in the same hour.
        if (nowCal.get(Calendar.HOUR_OF_DAY) == sunriseCal.get(Calendar.HOUR_OF_DAY)) {
            phase = sunrisePhase;
        }
        else if (nowCal.get(Calendar.HOUR_OF_DAY) == sunsetCal.get(Calendar.HOUR_OF_DAY)) {
            phase = sunsetPhase;
        }
        return phase;
    }

    /**
     * Returns a random picture file name for the first enabled holiday that matches today, or
     * noHolidayName when none matches. The checks run in calendar order: New Year's Day,
     * Independence Day, Halloween, Christmas. Each holiday is tested only when its own setting is
     * on.
     */
    public static String getHolidayName(Context context) {
        String name = noHolidayName;

        Calendar todayCal = Calendar.getInstance();
        // calobj is reused for every holiday. Each set overwrites the date of the previous check.
        Calendar calobj = (Calendar) todayCal.clone();
        int year =  todayCal.get(Calendar.YEAR);
        Date now = todayCal.getTime();

        // new years check
        if (Module_Settings.getSetting(context, Module_Settings.newYearsDayKey)) {
            // set(year, month, day) changes only the date fields. Hour, minute, second and
            // millisecond keep the values calobj copied from todayCal, so the holiday Date carries
            // the same time of day as now.
            calobj.set(year, 0, 1);
            Date newYearsDate = calobj.getTime();
            // Date.compareTo returns 0 only when both Dates hold the same millisecond, which with
            // the same time of day means the same date.
            if (now.compareTo(newYearsDate) == 0) {
                return buildRandomPictureName(newYearsName, newYearsPictureCount);
            }
        }

        // indepence day check
        if (Module_Settings.getSetting(context, Module_Settings.usIndependenceDayKey)) {
            // Month 6 is July, because months are zero-based.
            calobj.set(year, 6, 4);
            Date independenceDate = calobj.getTime();
            if (now.compareTo(independenceDate) == 0) {
                return buildRandomPictureName(independenceDayName, independenceDayPictureCount);
            }
        }

        // halloween check
        if (Module_Settings.getSetting(context, Module_Settings.halloweenKey)) {
            // Month 9 is October.
            calobj.set(year, 9, 31);
            Date halloweenDate = calobj.getTime();
            if (now.compareTo(halloweenDate) == 0) {
                return buildRandomPictureName(halloweenName, halloweenPictureCount);
            }
        }

        // christmas check
        if (Module_Settings.getSetting(context, Module_Settings.christmasDayKey)) {
            // Month 11 is December.
            calobj.set(year, 11, 25);
            Date christmasDate = calobj.getTime();
            if (now.compareTo(christmasDate) == 0) {
                return buildRandomPictureName(christmasName, christmasPictureCount);
            }
        }

        return name;
    }

    /**
     * Builds the full picture URL for the current holiday, sunrise/sunset or weather conditions.
     * It also records the picture's source through fetchPictureSource before returning. The server
     * choice and picture source type are read from StaticStuff on every call.
     */
    public static String decideWhichPicture(Context context, String currentConditionsIconID, Sys sunrunsetObj) {
        String fileName = "";
        String fullURL = "";
        int phase = noPhase;
        boolean isDay = false;

        Class_PictureSource pictureSource = new Class_PictureSource();

        // do the holiday check here, because if it is a holiday we will want to use the holiday images
        if (Module_Settings.getSetting(context, Module_Settings.holidayWallpapersKey)) {
            String holidayName = getHolidayName(context);
            // noHolidayName is a sentinel compared by value, so no holiday base name may ever
            // equal "NA".
            if (! holidayName.equals(noHolidayName)) {
                if (StaticStuff.useSecondaryServer()) {
                    // Only picture source types 1 and 2 choose a base URL. For any other type
                    // fullURL stays "" and only the file name is returned. The same rule holds for
                    // every URL branch below.
                    if (StaticStuff.getPictureSourceType() == 1) {
                        fullURL = StaticStuff.secondaryPicturesHolidayUrl;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        fullURL = StaticStuff.secondaryNewPicturesHolidayUrl;
                    }
                } else {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        fullURL = StaticStuff.picturesHolidayUrl;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        fullURL = StaticStuff.newPicturesHolidayUrl;
                    }
                }
                // holidayName already ends in ".jpg" and has no season folder. The holiday URL is
                // the holiday base URL followed directly by the file, e.g. "...halloween4.jpg".
                fullURL += holidayName;

                // add the picture source
                Module_MyPictureSources.fetchPictureSource(context, Module_MyPictureSources.holidaySeason, Module_MyPictureSources.notAvailable, holidayName);

                return fullURL;
            }
        }

        // This runs before the sunrise/sunset setting is checked, so sunrunsetObj must be non-null
        // on every call that gets past the holiday return, even when that setting is off.
        phase = getDaylightPhase(context, sunrunsetObj);
        String seasonFolder = getSeasonFolder();

        // sunrise/sunset pictures take precedence over the season/weather pictures
        if (Module_Settings.getSetting(context, Module_Settings.sunriseSunsetWallpapersKey) && phase != noPhase) {
            String tempURL = "";
            if (StaticStuff.useSecondaryServer()) {
                if (StaticStuff.getPictureSourceType() == 1) {
                    // Sunrise and sunset pictures always come from the day base URL plus the
                    // season folder. They never come from the night URL, even at the sunset hour.
                    tempURL = StaticStuff.secondaryPicturesDayUrl + seasonFolder;
                } else if (StaticStuff.getPictureSourceType() == 2) {
                    tempURL = StaticStuff.secondaryNewPicturesDayUrl + seasonFolder;
                }
            } else {
                if (StaticStuff.getPictureSourceType() == 1) {
                    tempURL = StaticStuff.picturesDayUrl + seasonFolder;
                } else if (StaticStuff.getPictureSourceType() == 2) {
                    tempURL = StaticStuff.newPicturesDayUrl + seasonFolder;
                }
            }

            // The count stays 1 if srcType is neither 1 nor 2 or the season matches no folder,
            // which always yields sunrise1.jpg or sunset1.jpg.
            int imagesInFile = defaultImagesInFile;
            if (phase == sunrisePhase) {
                // sunrise
                if (seasonFolder.equals(winterFolder)) {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        imagesInFile = sunriseWinterSet1Count;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        imagesInFile = sunriseWinterSet2Count;
                    }
                } else if (seasonFolder.equals(springFolder)) {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        imagesInFile = sunriseSpringSet1Count;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        imagesInFile = sunriseSpringSet2Count;
                    }
                } else if (seasonFolder.equals(summerFolder)) {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        imagesInFile = sunriseSummerSet1Count;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        imagesInFile = sunriseSummerSet2Count;
                    }
                } else if (seasonFolder.equals(fallFolder)) {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        imagesInFile = sunriseFallSet1Count;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        imagesInFile = sunriseFallSet2Count;
                    }
                }
                // The sunrise count for the season and source type bounds the random index, e.g.
                // type 2 in winter gives sunrise1.jpg to sunrise4.jpg.
                fileName = buildRandomPictureName(sunriseName, imagesInFile);
            } else if (phase == sunsetPhase) {
                // sunset
                if (seasonFolder.equals(winterFolder)) {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        imagesInFile = sunsetWinterSet1Count;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        imagesInFile = sunsetWinterSet2Count;
                    }
                } else if (seasonFolder.equals(springFolder)) {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        imagesInFile = sunsetSpringSet1Count;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        imagesInFile = sunsetSpringSet2Count;
                    }
                } else if (seasonFolder.equals(summerFolder)) {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        imagesInFile = sunsetSummerSet1Count;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        imagesInFile = sunsetSummerSet2Count;
                    }
                } else if (seasonFolder.equals(fallFolder)) {
                    if (StaticStuff.getPictureSourceType() == 1) {
                        imagesInFile = sunsetFallSet1Count;
                    } else if (StaticStuff.getPictureSourceType() == 2) {
                        imagesInFile = sunsetFallSet2Count;
                    }
                }
                fileName = buildRandomPictureName(sunsetName, imagesInFile);
            }
            // The result is base URL + season folder + file, e.g. "<day base>Summer/sunset2.jpg".
            // The folder's trailing "/" supplies the separator.
            fullURL = tempURL + fileName;

            // add the picture source
            Module_MyPictureSources.fetchPictureSource(context, Module_MyPictureSources.daySeason, seasonFolder, fileName);

            return fullURL;
        }

        // The file name is picked before the day/night test. An icon ID that matches no case gets
        // "clear1.jpg" here. isDayIcon returns false for that ID, so the night URL is used for it.
        // A null ID throws NullPointerException at the first equals.
        fileName = pickWeatherPicture(currentConditionsIconID, seasonFolder);
        isDay = isDayIcon(currentConditionsIconID);
        String uriString = "";
        if (isDay) {
            if (StaticStuff.useSecondaryServer()) {
                if (StaticStuff.getPictureSourceType() == 1) {
                    uriString = StaticStuff.secondaryPicturesDayUrl + seasonFolder;
                } else if (StaticStuff.getPictureSourceType() == 2) {
                    uriString = StaticStuff.secondaryNewPicturesDayUrl + seasonFolder;
                }
            } else {
                if (StaticStuff.getPictureSourceType() == 1) {
                    uriString = StaticStuff.picturesDayUrl + seasonFolder;
                } else if (StaticStuff.getPictureSourceType() == 2) {
                    uriString = StaticStuff.newPicturesDayUrl + seasonFolder;
                }
            }
            // The name is set here for both branches, so it is always daySeason or nightSeason
            // when read below.
            pictureSource.setName(Module_MyPictureSources.daySeason);
        } else {
            if (StaticStuff.useSecondaryServer()) {
                if (StaticStuff.getPictureSourceType() == 1) {
                    uriString = StaticStuff.secondaryPicturesNightUrl + seasonFolder;
                } else if (StaticStuff.getPictureSourceType() == 2) {
                    uriString = StaticStuff.secondaryNewPicturesNightUrl + seasonFolder;
                }
            } else {
                if (StaticStuff.getPictureSourceType() == 1) {
                    uriString = StaticStuff.picturesNightUrl + seasonFolder;
                } else if (StaticStuff.getPictureSourceType() == 2) {
                    uriString = StaticStuff.newPicturesNightUrl + seasonFolder;
                }
            }
            pictureSource.setName(Module_MyPictureSources.nightSeason);
        }

        // The url field is given the season folder, not a full URL, and the credit field is given
        // the file name. This matches the arguments passed to fetchPictureSource in the other two
        // paths.
        pictureSource.setUrl(seasonFolder);
        pictureSource.setCredit(fileName);

        // add the picture source
        Module_MyPictureSources.fetchPictureSource(context, pictureSource.getName(), pictureSource.getUrl(), pictureSource.getCredit());

        // Example: type 1, primary server, icon "03d" and summer gives picturesDayUrl + "Summer/"
        // + "cloudN.jpg" with N from 1 to 3.
        fullURL = uriString + fileName;
        Module_MyDebugLogs.log("ModMyPicDecisions", "decideWhichPicture()", "returnURL: " + fullURL);
        return fullURL;
    }

    // =============================================================================================

    /**
     *  Builds a picture file name from the base name, a random number from 1 to range and ".jpg"
     * @param baseName the base name of the picture
     * @param range the number of pictures available for the base name
     * @return the picture file name
     */
    public static String buildRandomPictureName(String baseName, int range) {
        String nameString = "";
        Random randomNumber = new Random();
        // nextInt(range) returns 0..range-1, so the result is 1..range inclusive. A range of 0 or
        // less makes nextInt throw IllegalArgumentException, so every count passed in must be at
        // least 1. For example, ("cloud", 3) gives cloud1.jpg, cloud2.jpg or cloud3.jpg.
        int myRandom = randomNumber.nextInt(range) + 1;
        nameString = baseName + Integer.toString(myRandom);
        nameString += ".jpg";
        return nameString;
    }

    /**
     * returns the correct picture file name based on the weather and season
     * @param currentConditionsIconID the weather condition icon code
     * @param currentSeason the season folder
     * @return the picture file name
     */
    private static String pickWeatherPicture(String currentConditionsIconID, String currentSeason) {
        String fileName = "";
        int imagesInFile = defaultImagesInFile;

        int srcType = StaticStuff.getPictureSourceType();

        // Each icon case picks a base name and a per-season, per-source-type count. If the season
        // folder or srcType matches none of the branches, the count stays at defaultImagesInFile,
        // so the name is always <base>1.jpg.
        if (currentConditionsIconID.equals("01d")) {
            // clear day
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = clearDayWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearDayWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = clearDaySpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearDaySpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = clearDaySummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearDaySummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = clearDayFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearDayFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(clearName, imagesInFile);
        } else if (currentConditionsIconID.equals("02d")) {
            // few clouds (day)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = clearDayWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearDayWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = clearDaySpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearDaySpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = clearDaySummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearDaySummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = clearDayFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearDayFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(clearName, imagesInFile);
        } else if (currentConditionsIconID.equals("03d") || currentConditionsIconID.equals("04d")) {
            // scattered clouds (day) broken clouds (day)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = cloudDayWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = cloudDayWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = cloudDaySpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = cloudDaySpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = cloudDaySummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = cloudDaySummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = cloudDayFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = cloudDayFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(cloudName, imagesInFile);
        } else if (currentConditionsIconID.equals("09d") || currentConditionsIconID.equals("10d")) {
            // shower rain (day) rain (day)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = rainDayWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = rainDayWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = rainDaySpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = rainDaySpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = rainDaySummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = rainDaySummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = rainDayFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = rainDayFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(rainName, imagesInFile);
        } else if (currentConditionsIconID.equals("11d")) {
            // thunderstorm (day)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = stormDayWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = stormDayWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = stormDaySpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = stormDaySpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = stormDaySummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = stormDaySummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = stormDayFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = stormDayFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(stormName, imagesInFile);
        } else if (currentConditionsIconID.equals("13d")) {
            // snow (day)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = snowDayWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = snowDayWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = snowDaySpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = snowDaySpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = snowDaySummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = snowDaySummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = snowDayFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = snowDayFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(snowName, imagesInFile);
        } else if (currentConditionsIconID.equals("50d")) {
            // mist (day)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = fogDayWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = fogDayWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = fogDaySpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = fogDaySpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = fogDaySummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = fogDaySummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = fogDayFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = fogDayFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(fogName, imagesInFile);
        } else if (currentConditionsIconID.equals("01n") || currentConditionsIconID.equals("02n")) {
            // clear sky (night) and few clouds (night)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = clearNightWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearNightWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = clearNightSpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearNightSpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = clearNightSummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearNightSummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = clearNightFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = clearNightFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(clearName, imagesInFile);
        } else if (currentConditionsIconID.equals("03n") || currentConditionsIconID.equals("04n")) {
            // scattered clouds (night)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = cloudNightWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = cloudNightWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = cloudNightSpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = cloudNightSpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = cloudNightSummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = cloudNightSummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = cloudNightFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = cloudNightFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(cloudName, imagesInFile);
        } else if (currentConditionsIconID.equals("09n") || currentConditionsIconID.equals("10n")) {
            // shower rain (night) rain (night)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = rainNightWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = rainNightWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = rainNightSpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = rainNightSpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = rainNightSummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = rainNightSummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = rainNightFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = rainNightFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(rainName, imagesInFile);
        } else if (currentConditionsIconID.equals("11n")) {
            // thunderstorm (night)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = stormNightWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = stormNightWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = stormNightSpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = stormNightSpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = stormNightSummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = stormNightSummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = stormNightFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = stormNightFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(stormName, imagesInFile);
        } else if (currentConditionsIconID.equals("13n")) {
            // snow (night)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = snowNightWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = snowNightWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = snowNightSpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = snowNightSpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = snowNightSummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = snowNightSummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = snowNightFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = snowNightFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(snowName, imagesInFile);
        } else if (currentConditionsIconID.equals("50n")) {
            // mist (night)
            if (currentSeason.equals(winterFolder)) {
                // winter folder
                if (srcType == 1) {
                    imagesInFile = fogNightWinterSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = fogNightWinterSet2Count;
                }
            } else if (currentSeason.equals(springFolder)) {
                // spring folder
                if (srcType == 1) {
                    imagesInFile = fogNightSpringSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = fogNightSpringSet2Count;
                }
            } else if (currentSeason.equals(summerFolder)) {
                // summer folder
                if (srcType == 1) {
                    imagesInFile = fogNightSummerSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = fogNightSummerSet2Count;
                }
            } else if (currentSeason.equals(fallFolder)) {
                // fall folder
                if (srcType == 1) {
                    imagesInFile = fogNightFallSet1Count;
                } else if (srcType == 2) {
                    imagesInFile = fogNightFallSet2Count;
                }
            }
            fileName = buildRandomPictureName(fogName, imagesInFile);
        } else {
            // just allow a default image on failure
            fileName = "clear1.jpg";
        }
        return fileName;
    }

    /**
     * Check the weather condition codes and return true if the icon for that is a day icon
     * @param currentConditionsIconID the weather condition icon code
     * @return true for a day icon
     */
    private static boolean isDayIcon(String currentConditionsIconID) {
        Boolean isDay = false;
        Boolean done = false;
        // An ID ending in "d" from the list gives true, and one ending in "n" gives false. Any
        // other value, including an empty string, also gives false and therefore selects the night
        // URL.
        if (currentConditionsIconID.equals("01d")) {
            // "01d", "clear day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("02d")) {
            // "02d", "few clouds, day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("03d")) {
            // "03d", "scattered clouds, day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("04d")) {
            // "04d", "broken clouds, day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("09d")) {
            // "09d", "shower rain, day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("10d")) {
            // "10d", "rain, day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("11d")) {
            // "11d", "thunderstorm, day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("13d")) {
            // "13d", "snow, day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("50d")) {
            // "50d", "mist, day"
            isDay = true;
            done = true;
        } else if (currentConditionsIconID.equals("01n")) {
            // "01n", "clear sky, night"
            isDay = false;
            done = true;
        } else if (currentConditionsIconID.equals("02n")) {
            // "02n", "few clouds, night"
            isDay = false;
            done = true;
        } else if (currentConditionsIconID.equals("03n")) {
            // "03n", "scattered clouds, night"
            isDay = false;
            done = true;
        } else if (currentConditionsIconID.equals("04n")) {
            // "04n", "broken clouds, night"
            isDay = false;
            done = true;
        } else if (currentConditionsIconID.equals("09n")) {
            // "09n", "shower rain, night"
            isDay = false;
            done = true;
        } else if (currentConditionsIconID.equals("10n")) {
            // "10n", "rain, night"
            isDay = false;
            done = true;
        } else if (currentConditionsIconID.equals("11n")) {
            // "11n", "thunderstorm, night"
            isDay = false;
            done = true;
        } else if (currentConditionsIconID.equals("13n")) {
            // "13n", "snow, night"
            isDay = false;
            done = true;
        } else if (currentConditionsIconID.equals("50n")) {
            // "50n", "mist, night"
            isDay = false;
            done = true;
        }
        return isDay;
    }

    // =============================================================================================

    // sunrise/sunset statics, only used if the respective option is selected
    private static final int noPhase = -1;          // current hour is neither the sunrise nor the sunset hour
    private static final int sunrisePhase = 1;      // used for checking when we are doing sunrise
    private static final int sunsetPhase = 2;       // used for checking when we are doing sunset

    // season folder statics
    public static String springFolder = "Spring/";
    public static String summerFolder = "Summer/";
    public static String fallFolder = "Fall/";
    public static String winterFolder = "Winter/";
    /**
     * This copies winterFolder's value during static initialisation. It must stay declared after
     * winterFolder, or it would read null. Later reassignment of the public winterFolder does not
     * change it.
     */
    private static final String defaultSeasonFolder = winterFolder;

    // season day|night identifier names statics
    private static final String clearName = "clear";
    private static final String cloudName = "cloud";
    private static final String rainName = "rain";
    private static final String stormName = "storm";
    private static final String snowName = "snow";
    private static final String fogName = "fog";
    private static final String sunriseName = "sunrise";
    private static final String sunsetName = "sunset";

    // image counts per weather, season and picture source type
    private static final int defaultImagesInFile = 1;
    /**
     * Each count must be at least 1 and must not exceed the number of files on the server for that
     * set. The names run from <base>1.jpg to <base>N.jpg. For example, cloudDaySummerSet2Count = 6
     * allows cloud1.jpg to cloud6.jpg.
     */
    private static final int clearDayWinterSet1Count = 4;           // clear day images in the winter folder
    private static final int clearDayWinterSet2Count = 4;           // clear day images in the winter folder
    private static final int clearDaySpringSet1Count = 3;           // clear day images in the spring folder
    private static final int clearDaySpringSet2Count = 3;           // clear day images in the spring folder
    private static final int clearDaySummerSet1Count = 3;           // clear day images in the summer folder
    private static final int clearDaySummerSet2Count = 3;           // clear day images in the summer folder
    private static final int clearDayFallSet1Count = 3;             // clear day images in the fall folder
    private static final int clearDayFallSet2Count = 4;             // clear day images in the fall folder
    private static final int cloudDayWinterSet1Count = 3;           // cloud day images in the winter folder
    private static final int cloudDayWinterSet2Count = 3;           // cloud day images in the winter folder
    private static final int cloudDaySpringSet1Count = 3;           // cloud day images in the spring folder
    private static final int cloudDaySpringSet2Count = 4;           // cloud day images in the spring folder
    private static final int cloudDaySummerSet1Count = 3;           // cloud day images in the summer folder
    private static final int cloudDaySummerSet2Count = 6;           // cloud day images in the summer folder
    private static final int cloudDayFallSet1Count = 3;             // cloud day images in the fall folder
    private static final int cloudDayFallSet2Count = 4;             // cloud day images in the fall folder
    private static final int rainDayWinterSet1Count = 3;            // rain day images in the winter folder
    private static final int rainDayWinterSet2Count = 3;            // rain day images in the winter folder
    private static final int rainDaySpringSet1Count = 3;            // rain day images in the spring folder
    private static final int rainDaySpringSet2Count = 3;            // rain day images in the spring folder
    private static final int rainDaySummerSet1Count = 3;            // rain day images in the summer folder
    private static final int rainDaySummerSet2Count = 3;            // rain day images in the summer folder
    private static final int rainDayFallSet1Count = 3;              // rain day images in the fall folder
    private static final int rainDayFallSet2Count = 3;              // rain day images in the fall folder
    /**
     * A count of 1 means the set always yields the same file, e.g. storm1.jpg.
     */
    private static final int stormDayWinterSet1Count = 1;           // storm day images in the winter folder
    private static final int stormDayWinterSet2Count = 2;           // storm day images in the winter folder
    private static final int stormDaySpringSet1Count = 1;           // storm day images in the spring folder
    private static final int stormDaySpringSet2Count = 3;           // storm day images in the spring folder
    private static final int stormDaySummerSet1Count = 1;           // storm day images in the summer folder
    private static final int stormDaySummerSet2Count = 3;           // storm day images in the summer folder
    private static final int stormDayFallSet1Count = 1;             // storm day images in the fall folder
    private static final int stormDayFallSet2Count = 3;             // storm day images in the fall folder
    private static final int snowDayWinterSet1Count = 4;            // snow day images in the winter folder
    private static final int snowDayWinterSet2Count = 3;            // snow day images in the winter folder
    private static final int snowDaySpringSet1Count = 1;            // snow day images in the spring folder
    private static final int snowDaySpringSet2Count = 3;            // snow day images in the spring folder
    private static final int snowDaySummerSet1Count = 1;            // snow day images in the summer folder
    private static final int snowDaySummerSet2Count = 2;            // snow day images in the summer folder
    private static final int snowDayFallSet1Count = 1;              // snow day images in the fall folder
    private static final int snowDayFallSet2Count = 3;              // snow day images in the fall folder
    private static final int fogDayWinterSet1Count = 2;             // fog day images in the winter folder
    private static final int fogDayWinterSet2Count = 2;             // fog day images in the winter folder
    private static final int fogDaySpringSet1Count = 2;             // fog day images in the spring folder
    private static final int fogDaySpringSet2Count = 3;             // fog day images in the spring folder
    private static final int fogDaySummerSet1Count = 2;             // fog day images in the summer folder
    private static final int fogDaySummerSet2Count = 3;             // fog day images in the summer folder
    private static final int fogDayFallSet1Count = 2;               // fog day images in the fall folder
    private static final int fogDayFallSet2Count = 3;               // fog day images in the fall folder
    private static final int clearNightWinterSet1Count = 3;         // clear night images in the winter folder
    private static final int clearNightWinterSet2Count = 3;         // clear night images in the winter folder
    private static final int clearNightSpringSet1Count = 3;         // clear night images in the spring folder
    private static final int clearNightSpringSet2Count = 3;         // clear night images in the spring folder
    private static final int clearNightSummerSet1Count = 3;         // clear night images in the summer folder
    private static final int clearNightSummerSet2Count = 3;         // clear night images in the summer folder
    private static final int clearNightFallSet1Count = 3;           // clear night images in the fall folder
    private static final int clearNightFallSet2Count = 3;           // clear night images in the fall folder
    private static final int cloudNightWinterSet1Count = 3;         // cloud night images in the winter folder
    private static final int cloudNightWinterSet2Count = 3;         // cloud night images in the winter folder
    private static final int cloudNightSpringSet1Count = 3;         // cloud night images in the spring folder
    private static final int cloudNightSpringSet2Count = 3;         // cloud night images in the spring folder
    private static final int cloudNightSummerSet1Count = 3;         // cloud night images in the summer folder
    private static final int cloudNightSummerSet2Count = 3;         // cloud night images in the summer folder
    private static final int cloudNightFallSet1Count = 3;           // cloud night images in the fall folder
    private static final int cloudNightFallSet2Count = 3;           // cloud night images in the fall folder
    private static final int rainNightWinterSet1Count = 2;          // rain night images in the winter folder
    private static final int rainNightWinterSet2Count = 2;          // rain night images in the winter folder
    private static final int rainNightSpringSet1Count = 2;          // rain night images in the spring folder
    private static final int rainNightSpringSet2Count = 3;          // rain night images in the spring folder
    private static final int rainNightSummerSet1Count = 2;          // rain night images in the summer folder
    private static final int rainNightSummerSet2Count = 3;          // rain night images in the summer folder
    private static final int rainNightFallSet1Count = 2;            // rain night images in the fall folder
    private static final int rainNightFallSet2Count = 2;            // rain night images in the fall folder
    private static final int stormNightWinterSet1Count = 1;         // storm night images in the winter folder
    private static final int stormNightWinterSet2Count = 2;         // storm night images in the winter folder
    private static final int stormNightSpringSet1Count = 1;         // storm night images in the spring folder
    private static final int stormNightSpringSet2Count = 3;         // storm night images in the spring folder
    private static final int stormNightSummerSet1Count = 1;         // storm night images in the summer folder
    private static final int stormNightSummerSet2Count = 3;         // storm night images in the summer folder
    private static final int stormNightFallSet1Count = 1;           // storm night images in the fall folder
    private static final int stormNightFallSet2Count = 2;           // storm night images in the fall folder
    private static final int snowNightWinterSet1Count = 3;          // snow night images in the winter folder
    private static final int snowNightWinterSet2Count = 3;          // snow night images in the winter folder
    private static final int snowNightSpringSet1Count = 1;          // snow night images in the spring folder
    private static final int snowNightSpringSet2Count = 3;          // snow night images in the spring folder
    private static final int snowNightSummerSet1Count = 1;          // snow night images in the summer folder
    private static final int snowNightSummerSet2Count = 2;          // snow night images in the summer folder
    private static final int snowNightFallSet1Count = 1;            // snow night images in the fall folder
    private static final int snowNightFallSet2Count = 2;            // snow night images in the fall folder
    private static final int fogNightWinterSet1Count = 2;           // fog night images in the winter folder
    private static final int fogNightWinterSet2Count = 2;           // fog night images in the winter folder
    private static final int fogNightSpringSet1Count = 2;           // fog night images in the spring folder
    private static final int fogNightSpringSet2Count = 2;           // fog night images in the spring folder
    private static final int fogNightSummerSet1Count = 2;           // fog night images in the summer folder
    private static final int fogNightSummerSet2Count = 2;           // fog night images in the summer folder
    private static final int fogNightFallSet1Count = 2;             // fog night images in the fall folder
    private static final int fogNightFallSet2Count = 2;             // fog night images in the fall folder
    private static final int sunsetWinterSet1Count = 2;             // sunset images in the winter folder
    private static final int sunsetWinterSet2Count = 3;             // sunset images in the winter folder
    private static final int sunriseWinterSet1Count = 2;            // sunrise images in the winter folder
    private static final int sunriseWinterSet2Count = 4;            // sunrise images in the winter folder
    private static final int sunsetSpringSet1Count = 2;             // sunset images in the spring folder
    private static final int sunsetSpringSet2Count = 3;             // sunset images in the spring folder
    private static final int sunriseSpringSet1Count = 2;            // sunrise images in the spring folder
    private static final int sunriseSpringSet2Count = 3;            // sunrise images in the spring folder
    private static final int sunsetSummerSet1Count = 2;             // sunset images in the summer folder
    private static final int sunsetSummerSet2Count = 3;             // sunset images in the summer folder
    private static final int sunriseSummerSet1Count = 2;            // sunrise images in the summer folder
    private static final int sunriseSummerSet2Count = 3;            // sunrise images in the summer folder
    private static final int sunsetFallSet1Count = 2;               // sunset images in the fall folder
    private static final int sunsetFallSet2Count = 3;               // sunset images in the fall folder
    private static final int sunriseFallSet1Count = 2;              // sunrise images in the fall folder
    private static final int sunriseFallSet2Count = 3;              // sunrise images in the fall folder

    // holiday vars
    private static final String noHolidayName = "NA";

    // holiday statics
    private static final String newYearsName = "new_years";                 // new years day images
    /**
     * Holiday pictures are named from 1 to the count with no season folder, e.g. new_years1.jpg to
     * new_years5.jpg.
     */
    private static final int newYearsPictureCount = 5;                      // number of New Years day images
    private static final String independenceDayName = "independence_day";   // independence day images
    private static final int independenceDayPictureCount = 5;               // number of Independence day images
    private static final String halloweenName = "halloween";                // halloween images
    /**
     * Halloween has seven pictures, halloween1.jpg to halloween7.jpg.
     */
    private static final int halloweenPictureCount = 7;                     // number of Halloween images
    private static final String christmasName = "christmas";                // christmas images
    private static final int christmasPictureCount = 5;                     // number of Christmas images
}
