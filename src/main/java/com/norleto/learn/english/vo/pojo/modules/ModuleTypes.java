/*
 * Enum with a single constant. Its empty constructor adds nothing, since enum constructors are
 * private anyway.
 */
package com.norleto.learn.english.vo.pojo.modules;

public enum ModuleTypes {
    English_Learning_App;

    private ModuleTypes() {
    }
}
