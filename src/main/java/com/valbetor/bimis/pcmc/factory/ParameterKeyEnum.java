/*
 * Each constant's name() is the JrafCache key under which a parameter class publishes its options
 * map.
 */
package com.valbetor.bimis.pcmc.factory;

public enum ParameterKeyEnum {
    SubSysParameter_options,
    SubSysCDParameter_options,
    ParaParameter_options,
    OrgParameter_options,
    KnpParameter_options,
    DictParameter_options,
    BaseParameter_options,
    AreaParameter_options
}
