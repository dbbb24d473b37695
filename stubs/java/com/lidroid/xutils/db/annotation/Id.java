// Stand-in for xUtils 2's @Id: marks an entity's id column. An int or long id is auto-increment:
// DbUtils.save leaves it out and sets the new row id back on the entity.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
