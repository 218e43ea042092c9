// Stand-in for Play services' Contents: a snapshot's contents as the games service hands them over.
package contents

class ContentsHandle
