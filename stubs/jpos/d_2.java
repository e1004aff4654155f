// TODO-STANDIN
package jpos;

public class d_2 {
}
