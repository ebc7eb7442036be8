/*
 * Adds no members to TagListResp, so toString still prints "TagListResp [data=...]".
 */
package com.melmera.baike.model;

public class TagClassifyResp extends TagListResp {

}
