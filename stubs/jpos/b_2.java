// TODO-STANDIN
package jpos;

public class b_2 {
}
