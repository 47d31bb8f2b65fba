// Stand-in for the UC game SDK, which no registry serves.
package cn.uc.gamesdk.info;

/** The order of a completed payment. */
public class OrderInfo {
}
