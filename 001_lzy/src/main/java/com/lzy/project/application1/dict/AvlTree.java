/*
 * Declares an empty class with no fields or methods.
 */
package com.lzy.project.application1.dict;

public class AvlTree {

}
