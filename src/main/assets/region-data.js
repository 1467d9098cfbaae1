{"content":[
{"name":"陕西省","sort":1,"child":[
{"id":1,"name":"宝鸡市","child":[{"id":101,"name":"凤县"},{"id":102,"name":"渭滨区"},{"id":103,"name":"金台区"}]},
{"id":2,"name":"西安市","child":[{"id":201,"name":"新城区"},{"id":202,"name":"碑林区"},{"id":203,"name":"雁塔区"}]}
]}
]}
