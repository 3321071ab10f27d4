/*
 * Pairs an ErrData error with a list of URL strings.
 */
package com.priratix.scan.bean;

import com.lorvatia.core.api.ErrData;

import java.util.List;

public class BannerResult {

    public ErrData err;

    public List<String> urls;

}
