// TODO-STANDIN
package jpos;

public class c_2 {
}
