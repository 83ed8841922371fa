/*
 * Declares an empty public class with no fields or methods.
 */
package com.chat.social.jinbangtiming.config;

public class GlobalEnterpriseUserConfig {
}
