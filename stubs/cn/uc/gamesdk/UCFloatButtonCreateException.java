// Stand-in for the UC game SDK, which no registry serves.
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
