/*
 * Declares a class whose main method only prints a fixed string.
 */
package com.dorvonor.shop.home

class TestKotlin {
    fun main() {
        println("dfsfsd")
    }
}
