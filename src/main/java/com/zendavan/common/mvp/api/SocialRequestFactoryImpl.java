/*
 * Adds nothing and inherits every request builder of SocialRequestFactory unchanged.
 */
package com.zendavan.common.mvp.api;

public class SocialRequestFactoryImpl extends SocialRequestFactory {
}
