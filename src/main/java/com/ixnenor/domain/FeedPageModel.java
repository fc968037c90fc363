/*
 * Declares no fields or methods; an instance carries only Object's members.
 */
package com.ixnenor.domain;

public class FeedPageModel  {

}
