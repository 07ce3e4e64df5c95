/*
 * Declares an empty Constants class with no fields or methods.
 */
package com.example.fishjoycmomp;

public class Constants {
}
