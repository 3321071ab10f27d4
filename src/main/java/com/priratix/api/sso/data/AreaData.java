/*
 * Reply that wraps a list of phone areas, each a code and a name.
 */
package com.priratix.api.sso.data;

import com.priratix.api.sso.bean.AreaInfo;

import java.util.List;

public class AreaData {

    public List<AreaInfo> list;
}
