/*
 * Interface extending d2.a_2.e_2 that declares no members of its own.
 */
package t2;

public interface f_2 extends d2.a_2.e_2 {
}
