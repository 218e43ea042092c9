// Stand-in for the file class that declares the classSimpleName property a c4.l_2 reference names.
package j4

object F_2
